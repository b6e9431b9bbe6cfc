/*
 * Keeps the suspended state for InitializationRepositoryDefault.retry across its three suspension
 * points: the block, the attempt count, the delay, counters and the resume label. It re-enters
 * retry when resumed.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function1;

@DebugMetadata(c = "com.drabenex.xmediator.core.infrastructure.repositories.InitializationRepositoryDefault", f = "InitializationRepositoryDefault.kt", i = {0, 0, 0, 0, 1, 1, 1}, l = {82, 88, 91}, m = "retry", n = {"block", "times", "delay", "it", "block", "times", "delay"}, s = {"L$0", "I$0", "J$0", "I$3", "L$0", "I$0", "J$0"})
public final class RetryContinuation extends ContinuationImpl {
    // The annotation maps block, times, delay and it to L$0, I$0, J$0 and I$3 at resume point 0,
    // and the first three again at point 1.
    public int I$0;
    public int I$1;
    public int I$2;
    public int I$3;
    public long J$0;
    public Function1 L$0;
    public int label;
    public Object result;
    public final InitializationRepositoryDefault this$0;

    public RetryContinuation(InitializationRepositoryDefault initializationRepositoryDefault, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = initializationRepositoryDefault;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // retry receives zero, zero and null in place of its real arguments, which are kept in the
        // fields above.
        return this.this$0.retry(0, 0L, null, this);
    }
}
