/*
 * Holds the suspended state of DefaultBehavioralStatsService's timeframe report generation so that
 * it can resume. The current time, the report map and the iterator survive suspension in fields.
 * Resuming routes back into collectReportsByDuration with this object.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.segmentation.stats.DefaultBehavioralStatsService", f = "DefaultBehavioralStatsService.kt", i = {0, 1, 1}, l = {49, 56}, m = "generateTimeFramesReports", n = {"now", "behavioralReportsMap", "now"}, s = {"J$0", "L$0", "J$0"})
public final class GenerateTimeFramesReportsContinuation extends ContinuationImpl {
    public long now;
    public Map behavioralReportsMap;
    public Iterator iterator;
    public Object result;
    public int label;
    public final DefaultBehavioralStatsService owner;

    public GenerateTimeFramesReportsContinuation(DefaultBehavioralStatsService defaultBehavioralStatsService, ContinuationImpl re) {
        super(re);
        this.owner = defaultBehavioralStatsService;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object value) {
        this.result = value;
        // Setting the sign bit of label marks the call as a resumption rather than a fresh start.
        this.label |= Integer.MIN_VALUE;
        return this.owner.collectReportsByDuration(this);
    }
}
