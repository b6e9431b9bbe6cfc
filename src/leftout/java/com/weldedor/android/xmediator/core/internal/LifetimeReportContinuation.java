/*
 * Holds the suspended state of RoomSegmentationSessionStatsRepository.getLifetimeReport across its
 * one suspension point. On resume, invokeSuspend stores the incoming result and calls
 * getLifetimeReport again with this object, so the method can pick up its saved state.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.segmentation.stats.repository.room.RoomSegmentationSessionStatsRepository", f = "RoomSegmentationSessionStatsRepository.kt", i = {}, l = {89}, m = "getLifetimeReport", n = {}, s = {})
public final class LifetimeReportContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final RoomSegmentationSessionStatsRepository this$0;

    public LifetimeReportContinuation(RoomSegmentationSessionStatsRepository RoomSegmentationSessionStatsRepository,
            ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = RoomSegmentationSessionStatsRepository;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Sets the sign bit and keeps the lower bits. For example, a label of 1 becomes
        // Integer.MIN_VALUE + 1.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getLifetimeReport(this);
    }
}
