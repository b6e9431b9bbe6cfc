/*
 * Resume object for Initialize.fetchInitConfigurations. It keeps the last result and state, and
 * invokeSuspend re-enters that method with itself as the continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.initialization.Initialize", f = "Initialize.kt", i = {}, l = {401}, m = "fetchInitConfigurations", n = {}, s = {})
public final class FetchInitConfigurationsContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final Initialize repository;

    public FetchInitConfigurationsContinuation(Initialize initialize, ContinuationImpl continuation) {
        super(continuation);
        this.repository = initialize;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        // The casts choose the overload that takes an InitializationRequest and a
        // ContinuationImpl; the null request is what this resume path passes, and progress comes
        // from the stored state.
        return this.repository.fetchInitConfigurations((InitializationRequest) null, (ContinuationImpl) this);
    }
}
