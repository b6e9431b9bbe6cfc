/*
 * Continuation frame for PluginServiceInitializer.attemptInitialization. It saves no locals, only
 * label and the last result. On resumption it re-enters the method with this frame. Whether the method
 * suspends again or finishes, its return value is handed back as is: from Java a Result's box is
 * the value itself.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.plugin.PluginServiceInitializer", f = "PluginServiceInitializer.kt", i = {}, l = 101, m = "attemptInitialization-hUnOzRk", n = {}, s = {})
public final class AttemptInitializationContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final PluginServiceInitializer initializer;

    public AttemptInitializationContinuation(PluginServiceInitializer pluginServiceInitializer, ContinuationImpl continuation) {
        super(continuation);
        this.initializer = pluginServiceInitializer;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Without the sign bit the callee would treat this frame as a new caller and would not
        // resume from label.
        this.label |= Integer.MIN_VALUE;
        // Re-entering with this frame lets attemptInitialization continue from label.
        Object outcome = this.initializer.attemptInitialization(null, null, null, 0L, null, this);
        return outcome;
    }
}
