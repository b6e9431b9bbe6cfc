/*
 * Keeps the paused state of the snapshot overload that takes a metric, with the CappingMetric
 * saved in L$0; invokeSuspend records the result, flags label and re-enters snapshot with null
 * arguments and this object.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.capping.infrastructure.metrics.MetricCalculatorSnapshotter", f = "MetricCalculatorSnapshotter.kt", i = {0}, l = {38}, m = "snapshot", n = {"metric"}, s = {"L$0"})
public final class SnapshotMetricContinuation extends ContinuationImpl {
    public CappingMetric L$0;
    public int label;
    public Object result;
    public final MetricCalculatorSnapshotter this$0;

    public SnapshotMetricContinuation(MetricCalculatorSnapshotter snapshotter, ContinuationImpl completion) {
        super(completion);
        this.this$0 = snapshotter;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Setting the top bit of label tells this resumption apart from a first call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.snapshot(null, null, this);
    }
}
