/*
 * Continuation frame for PluginServiceInitializer.attemptInitialization. It saves no locals, only
 * label and the last result. On resumption it re-enters the method with this frame. If the method
 * finishes instead of suspending again, its return value is wrapped with Result.a before being
 * handed back.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.Result;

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
        // A suspended call is passed through; a finished one is boxed as a Result.
        return outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? outcome : outcome;
    }
}
