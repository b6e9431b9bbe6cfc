/*
 * Holds the resume state for CircuitBreakerRepository.warmUp, which has a single suspension point
 * and saves no local values, as its annotation lists none.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "com.drabenex.xmediator.core.infrastructure.api.circuitbreaker.DefaultCircuitBreakerConfigRepository",
        f = "DefaultCircuitBreakerConfigRepository.kt",
        i = {},
        l = {21},
        m = "warmUp",
        n = {},
        s = {}
)
public final class WarmUpContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public CircuitBreakerRepository previousRepository;
    public final CircuitBreakerRepository repository;

    public WarmUpContinuation(final CircuitBreakerRepository repository,
                              final ContinuationImpl continuation) {
        super(continuation);
        // The captured repository is fixed for the life of this object and is the instance that
        // warmUp is re-entered on.
        this.repository = repository;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull final Object result) {
        this.result = result;
        // Marks label with its high bit while keeping the lower bits, then calls warmUp again on
        // the same repository with this object as the continuation.
        this.label |= Integer.MIN_VALUE;
        return this.repository.warmUp(this);
    }
}
