/*
 * Holds the resume state of a suspended getLastSessionIds call on the Room segmentation
 * repository, namely the value it resumed with and a flags word. invokeSuspend stores both and
 * hands itself back to the repository method.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.segmentation.stats.repository.room.RoomSegmentationSessionStatsRepository", f = "RoomSegmentationSessionStatsRepository.kt", i = {}, l = 99, m = "getLastSessionIds", n = {}, s = {})
public final class LastSessionIdsContinuation extends ContinuationImpl {
    public Object result;
    public int resultFlags;
    public final RoomSegmentationSessionStatsRepository repository;

    public LastSessionIdsContinuation(RoomSegmentationSessionStatsRepository roomSegmentationSessionStatsRepository, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.repository = roomSegmentationSessionStatsRepository;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // sign bit tells the suspend function that it is being resumed
        this.resultFlags |= Integer.MIN_VALUE;
        // The null and 0 are placeholders; with the flag set, the repository method takes its
        // progress from this continuation instead of from these arguments.
        return this.repository.getLastSessionIds(null, 0, this);
    }
}
