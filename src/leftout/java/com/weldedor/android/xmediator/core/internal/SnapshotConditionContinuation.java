/*
 * Keeps the state of one paused snapshot call on MetricCalculatorSnapshotter so the call can
 * resume where it stopped. The context, two iterator positions and the current CappingCondition
 * are stored in fields, and invokeSuspend re-enters snapshot with this object.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.capping.infrastructure.metrics.MetricCalculatorSnapshotter", f = "MetricCalculatorSnapshotter.kt", i = {0, 0}, l = {29}, m = "snapshot", n = {"context", "condition"}, s = {"L$0", "L$3"})
public final class SnapshotConditionContinuation extends ContinuationImpl {
    public SnapshotContext L$0;
    public Iterator L$1;
    public Iterator L$2;
    public CappingCondition L$3;
    public int label;
    public Object result;
    public final MetricCalculatorSnapshotter this$0;

    public SnapshotConditionContinuation(MetricCalculatorSnapshotter snapshotter, ContinuationImpl completion) {
        super(completion);
        this.this$0 = snapshotter;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Sets the top bit of label before re-entering snapshot, which marks this object as a
        // resumption rather than a new call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.snapshot(this);
    }
}
