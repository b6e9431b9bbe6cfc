/*
 * Holds the suspended state of ResolveWaterfall.resolveAllInstances between its suspension points:
 * the waterfall and the basic instances result that are still needed later, the last resumed
 * value, and the label saying where to continue. On resumption, invokeSuspend re-enters the static
 * method with this object.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.adprovider.waterfall.ResolveWaterfall", f = "ResolveWaterfall.kt", i = {0, 1, 1}, l = {126, 127, 129}, m = "resolveAllInstances", n = {"waterfall", "waterfall", "instancesResultBasic"}, s = {"L$0", "L$0", "L$1"})
public final class ResolveAllInstancesContinuation extends ContinuationImpl {
    public ExtrasScope waterfall;
    public InstancesResult instancesResultBasic;
    public Object result;
    public int label;
    public final ResolveWaterfall resolver;

    public ResolveAllInstancesContinuation(ResolveWaterfall receiver, ContinuationImpl completion) {
        super(completion);
        this.resolver = receiver;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Setting the sign bit marks this call as a resumption, so the re-entered method knows the
        // continuation is its own and reuses it.
        this.label |= Integer.MIN_VALUE;
        return ResolveWaterfall.resolveAllInstances(this.resolver, null, this);
    }
}
