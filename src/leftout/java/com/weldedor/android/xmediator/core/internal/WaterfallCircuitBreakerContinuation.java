/*
 * Holds the suspended state of WaterfallApiCircuitBreaker.findWithExceptionMaps. result keeps the
 * value the coroutine resumes with and label keeps the step to continue from. invokeSuspend calls
 * back into the breaker with this object as the continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Continuation of WaterfallApiCircuitBreaker.findWithExceptionMaps.
 */
@DebugMetadata(c = "com.drabenex.xmediator.core.infrastructure.api.WaterfallApiCircuitBreaker", f = "WaterfallApiCircuitBreaker.kt", i = {
}, l = {174}, m = "findWithExceptionMaps", n = {}, s = {})
public final class WaterfallCircuitBreakerContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final WaterfallApiCircuitBreaker breaker;

    public WaterfallCircuitBreakerContinuation(WaterfallApiCircuitBreaker waterfallApiCircuitBreaker, ContinuationImpl continuation) {
        super(continuation);
        this.breaker = waterfallApiCircuitBreaker;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object $result) {
        this.result = $result;
        // Setting the top bit of label marks this call as a resume, while the lower bits still
        // hold the step number.
        this.label |= Integer.MIN_VALUE;
        return this.breaker.findWithExceptionMaps(null, this);
    }
}
