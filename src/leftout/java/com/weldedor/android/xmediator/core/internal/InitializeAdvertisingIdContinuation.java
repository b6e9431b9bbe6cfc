/*
 * Carries the suspended state of initializeAdvertisingId for one DefaultSettingsInitializer; on
 * resume it records the result, marks itself as resumed and calls the static method again with
 * this continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.initialization.DefaultSettingsInitializer", f = "DefaultSettingsInitializer.kt", i = {}, l = {221}, m = "initializeAdvertisingId", n = {}, s = {})
public final class InitializeAdvertisingIdContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final DefaultSettingsInitializer initializer;

    public InitializeAdvertisingIdContinuation(DefaultSettingsInitializer defaultSettingsInitializer, ContinuationImpl continuation) {
        super(continuation);
        this.initializer = defaultSettingsInitializer;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // The sign bit marks a resume, so the callee continues from the state stored here instead
        // of starting over.
        this.state |= Integer.MIN_VALUE;
        // On this resume path the second argument is null; the callee takes its progress from this
        // continuation's stored result and state.
        return DefaultSettingsInitializer.initializeAdvertisingId(this.initializer, null, this);
    }
}
