/*
 * Holds the suspended state of the Room segmentation stats repository's close tracking so that it
 * can resume. The ad type is the one value kept across its suspensions. Resuming calls trackClose
 * on the owning repository with this continuation.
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
        i = {0, 1, 2},
        l = {52, 53, 54},
        m = "trackClose",
        n = {"adType", "adType", "adType"},
        s = {"L$0", "L$0", "L$0"}
)
public final class TrackCloseContinuation extends ContinuationImpl {
    public AdType adType;
    public Object result;
    public int label;
    public final RoomSegmentationSessionStatsRepository owner;

    public TrackCloseContinuation(RoomSegmentationSessionStatsRepository segmentationSessionStatsRepository, ContinuationImpl re) {
        super(re);
        this.owner = segmentationSessionStatsRepository;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object value) {
        this.result = value;
        // Setting the sign bit of label marks this as a resumption rather than a new call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.trackClose(null, null, 0L, this);
    }
}
