/*
 * Keeps the state of one suspended resolveNextWaterfall call on ResolveWaterfall across four
 * suspension points. The annotation lists the saved names for each point in slots L$0 to L$2.
 * previousResult and instancesResultBasic are saved at every point, postbidWaterfallLoaded at the
 * third, and postbidInstancesResult at the fourth.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.adprovider.waterfall.ResolveWaterfall", f = "ResolveWaterfall.kt", i = {0, 0, 1, 1, 2, 2, 2, 3, 3, 3}, l = {153, 149, 157, 158}, m = "resolveNextWaterfall", n = {"previousResult", "instancesResultBasic", "previousResult", "instancesResultBasic", "previousResult", "instancesResultBasic", "postbidWaterfallLoaded", "previousResult", "instancesResultBasic", "postbidInstancesResult"}, s = {"L$0", "L$1", "L$0", "L$1", "L$0", "L$1", "L$2", "L$0", "L$1", "L$2"})
public final class ResolveNextWaterfallContinuation extends ContinuationImpl {

    public WaterfallRequest waterfallRequest;

    public InstancesResult instancesResultBasic;

    public InternalLoadResult previousResult;

    public final ResolveWaterfall outer; // Outer class reference

    public int label; // LABEL

    public Object result; // Result

    public Object postbidWaterfallLoaded;

    public InternalLoadResult previousResultCopy;

    public BidResults postbidWaterfallResult;


    public ResolveNextWaterfallContinuation(ResolveWaterfall resolveWaterfall, ContinuationImpl continuation) {
        super(continuation);
        this.outer = resolveWaterfall;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        // Resuming stores the incoming value in result, sets bit 31 of label, and re-enters
        // resolveNextWaterfall with three nulls and this object, so only this object carries the
        // call's state.
        return this.outer.resolveNextWaterfall((InternalLoadResult) null, (WaterfallRequest) null, (InstancesResult) null, (ContinuationImpl) this);
    }
}
