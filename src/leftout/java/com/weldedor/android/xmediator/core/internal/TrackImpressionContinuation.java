/*
 * Holds the paused state of RoomSegmentationSessionStatsRepository.trackImpression, which can
 * suspend at up to five points. adType is the value kept across each of them. invokeSuspend stores
 * the outcome, flags a resume and calls trackImpression again with this object.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "com.drabenex.xmediator.core.domain.segmentation.stats.repository.room.RoomSegmentationSessionStatsRepository",
        f = "RoomSegmentationSessionStatsRepository.kt",
        i = {0, 1, 2, 3, 4},
        l = {38, 39, 40, 41, 42},
        m = "trackImpression",
        n = {"adType", "adType", "adType", "adType", "adType"},
        s = {"L$0", "L$0", "L$0", "L$0", "L$0"}
)
public final class TrackImpressionContinuation extends ContinuationImpl {
    // adType is the only value kept across suspensions, so the resumed call reads it from here.
    public AdType adType;

    public Object result;
    public int label;

    public final RoomSegmentationSessionStatsRepository repository;

    public TrackImpressionContinuation(RoomSegmentationSessionStatsRepository roomSegmentationSessionStatsRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = roomSegmentationSessionStatsRepository;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;

        // The two object arguments are null and the float is 0.0f; the continuation carries the
        // state.
        return repository.trackImpression(null, null, 0.0f, this);
    }
}
