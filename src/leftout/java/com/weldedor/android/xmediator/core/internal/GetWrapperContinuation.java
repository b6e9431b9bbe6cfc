/*
 * Stores the paused state of get on CachingMediationNetworkWrapperProvider; per its metadata, L$0
 * keeps the adapter class name and L$1 the mutex held around the lookup. invokeSuspend records the
 * result, flags label and re-enters get with null as the name, passing this object that holds the
 * saved state.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlinx.coroutines.sync.Mutex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.mediation.CachingMediationNetworkWrapperProvider", f = "CachingMediationNetworkWrapperProvider.kt", i = {0, 0}, l = {54}, m = "get", n = {"adapterClassName", "$this$withLock_u24default$iv"}, s = {"L$0", "L$1"})
public final class GetWrapperContinuation extends ContinuationImpl {
    public String L$0;
    public Mutex L$1;
    public int label;
    public Object result;
    public final CachingMediationNetworkWrapperProvider this$0;

    public GetWrapperContinuation(CachingMediationNetworkWrapperProvider provider, ContinuationImpl completion) {
        super(completion);
        this.this$0 = provider;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.get(null, this);
    }
}
