/*
 * Keeps the state of one suspended attemptNetworkInit call on Initialize. At both suspension
 * points the annotation pairs the saved names partner and initTime with slots L$0 and J$0, which
 * are held by the partner and initTime fields.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.initialization.Initialize", f = "Initialize.kt", i = {0, 0, 1, 1}, l = {461, 463}, m = "attemptNetworkInit", n = {"partner", "initTime", "partner", "initTime"}, s = {"L$0", "J$0", "L$0", "J$0"})
public final class AttemptNetworkInitContinuation extends ContinuationImpl {

    public AdQualityConfig partner; // L$0

    public final Initialize outer; // Outer class reference

    public long initTime; // J$0

    public int label; // LABEL

    public Object result; // Result


    public AttemptNetworkInitContinuation(Initialize initialize, ContinuationImpl continuation) {
        super(continuation);
        this.outer = initialize;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        // Resuming stores the incoming value in result, sets bit 31 of label and re-enters
        // attemptNetworkInit with null, 0L and this object.
        return this.outer.attemptNetworkInit((AdQualityConfig) null, 0L, this);
    }
}
