/*
 * Holds the suspended state of DefaultBehavioralStatsService.generateLastSessionReports across its
 * suspension points. On resume, invokeSuspend records the result, flags label and calls
 * generateLastSessionReports again with this object, which carries the state it needs to go on.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.LinkedHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.segmentation.stats.DefaultBehavioralStatsService", f = "DefaultBehavioralStatsService.kt", i = {2}, l = {86, 88, 94}, m = "generateLastSessionReports", n = {"reports"}, s = {"L$0"})
public final class BehavioralStatsReportsContinuation extends ContinuationImpl {
    // Keeps the reports map that is being built, so it survives a suspension and is still there
    // after resuming.
    public LinkedHashMap L$0;
    public Object result;
    public int label;
    public final DefaultBehavioralStatsService this$0;

    public BehavioralStatsReportsContinuation(DefaultBehavioralStatsService defaultBehavioralStatsService,
            ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = defaultBehavioralStatsService;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Sets the sign bit while the lower bits still hold the resume point. For example, a label
        // of 2 becomes Integer.MIN_VALUE + 2.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.generateLastSessionReports(this);
    }
}
