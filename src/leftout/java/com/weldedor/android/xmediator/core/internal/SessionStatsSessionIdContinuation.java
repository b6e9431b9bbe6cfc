/*
 * Continuation frame for the session-id form of RoomSegmentationSessionStatsRepository.getReport.
 * It keeps sessionId, label and the last result while getReport waits on the database. When the
 * awaited query completes, invokeSuspend stores the value and re-enters getReport with this frame.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.segmentation.stats.repository.room.RoomSegmentationSessionStatsRepository", f = "RoomSegmentationSessionStatsRepository.kt", i = {0}, l = 79, m = "getReport", n = {"sessionId"}, s = {"L$0"})
public final class SessionStatsSessionIdContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final RoomSegmentationSessionStatsRepository repository;
    // Saved across the suspension, so the session id given by the first caller is still known when
    // getReport resumes.
    public String sessionId;

    public SessionStatsSessionIdContinuation(RoomSegmentationSessionStatsRepository roomSegmentationSessionStatsRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = roomSegmentationSessionStatsRepository;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // The sign bit marks a resumption, so getReport continues from label using the saved
        // sessionId.
        this.label |= Integer.MIN_VALUE;
        return this.repository.getReport((String) null, (ContinuationImpl) this);
    }
}
