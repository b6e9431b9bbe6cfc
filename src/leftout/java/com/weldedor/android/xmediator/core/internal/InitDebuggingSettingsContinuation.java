/*
 * Suspended state of the debugging-settings initialization. It keeps the Activity needed after the
 * first of its two suspension points, plus the resumed value and the step label. invokeSuspend
 * stores the value, sets the label's sign bit to mark a resumption and re-enters the static
 * applyTestMode with the initializer and this continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Activity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.initialization.DefaultSettingsInitializer", f = "DefaultSettingsInitializer.kt", i = {0}, l = {125, 127}, m = "initDebuggingSettings", n = {"activity"}, s = {"L$0"})
public final class InitDebuggingSettingsContinuation extends ContinuationImpl {
    public Activity activity;
    public Object result;
    public int label;
    public final XMediatorInitializer settingsInitializer;

    public InitDebuggingSettingsContinuation(XMediatorInitializer receiver, ContinuationImpl completion) {
        super(completion);
        this.settingsInitializer = receiver;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return XMediatorInitializer.applyTestMode(this.settingsInitializer, null, this);
    }
}
