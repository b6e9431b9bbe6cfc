/*
 * Keeps the suspended state of WaterfallInstanceResolver.filterLiveTestingInstances across its
 * single suspension point. The list the method works on is held in instances. When the awaited
 * value arrives, invokeSuspend stores it and calls the method again with this object.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "com.drabenex.xmediator.core.domain.adprovider.waterfall.WaterfallInstanceResolver",
        f = "WaterfallInstanceResolver.kt",
        i = {0},
        l = {134},
        m = "filterLiveTestingInstances",
        n = {"$this$filterLiveTestingInstances"},
        s = {"L$0"}
)
public final class LiveTestingFilterContinuation extends ContinuationImpl {
    public List instances;
    public Object result;
    public int resultState;
    public final WaterfallInstanceResolver resolver;

    public LiveTestingFilterContinuation(WaterfallInstanceResolver resolver, ContinuationImpl continuation) {
        super(continuation);
        this.resolver = resolver;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // The sign bit of resultState marks the call as a resume, and the null list argument goes
        // along with this continuation.
        this.resultState |= Integer.MIN_VALUE;
        return this.resolver.filterLiveTestingInstances((List) null, (ContinuationImpl) this);
    }
}
