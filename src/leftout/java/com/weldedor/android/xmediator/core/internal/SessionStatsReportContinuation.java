/*
 * Continuation frame for the time-range form of RoomSegmentationSessionStatsRepository.getReport.
 * It keeps startDate, label and the last result while getReport waits on the database. When the
 * awaited query completes, invokeSuspend records the value and re-enters getReport with this
 * frame, so the call continues from the step held in label.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.segmentation.stats.repository.room.RoomSegmentationSessionStatsRepository", f = "RoomSegmentationSessionStatsRepository.kt", i = {0}, l = 69, m = "getReport", n = {"startDate"}, s = {"J$0"})
public final class SessionStatsReportContinuation extends ContinuationImpl {
    // Stored as a primitive long, which is why the annotation maps it to a J slot and not to an
    // object slot.
    public long startDate;
    public int label;
    public Object result;
    public final RoomSegmentationSessionStatsRepository repository;

    public SessionStatsReportContinuation(RoomSegmentationSessionStatsRepository roomSegmentationSessionStatsRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = roomSegmentationSessionStatsRepository;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // The sign bit flags a resumption; getReport then carries on from label using the fields
        // saved here.
        this.label |= Integer.MIN_VALUE;
        return this.repository.getReport(0L, 0L, this);
    }
}
