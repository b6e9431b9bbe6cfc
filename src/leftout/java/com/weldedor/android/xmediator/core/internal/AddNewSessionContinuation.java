/*
 * Resume state for RoomSegmentationSessionStatsRepository.addNewSession, storing the resumed value
 * in result and the step counter in label.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.segmentation.stats.repository.room.RoomSegmentationSessionStatsRepository", f = "RoomSegmentationSessionStatsRepository.kt", i = {}, l = 21, m = "addNewSession", n = {}, s = {})
public final class AddNewSessionContinuation extends ContinuationImpl {
    public final RoomSegmentationSessionStatsRepository statsRepository;
    public Object result;
    public int label;

    public AddNewSessionContinuation(RoomSegmentationSessionStatsRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.statsRepository = repository;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Re-enters addNewSession with a null session argument and this object, whose result and
        // label were just updated, the label with its sign bit set.
        return this.statsRepository.addNewSession((SegmentationSession) null, (ContinuationImpl) this);
    }
}
