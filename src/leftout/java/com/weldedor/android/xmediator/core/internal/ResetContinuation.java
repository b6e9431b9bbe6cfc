/*
 * Holds the suspended state of the provider's reset call; invokeSuspend stores the delivered
 * result, flags the state and re-enters reset with this object as its continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.infrastructure.providers.DataStoreXIfaProvider", f = "DataStoreXIfaProvider.kt", i = {}, l = {38}, m = "reset", n = {}, s = {})
public final class ResetContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final DataStoreXIfaProvider repository;

    public ResetContinuation(DataStoreXIfaProvider provider, ContinuationImpl continuation) {
        super(continuation);
        this.repository = provider;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Setting the sign bit tells reset that this continuation is being resumed rather than
        // freshly passed in, so it reuses this object and its state.
        this.state |= Integer.MIN_VALUE;
        return this.repository.reset(this);
    }
}
