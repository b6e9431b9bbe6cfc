/*
 * An AdRequestLoader that does nothing. start is empty and the three load calls complete at once
 * with Unit. insert, queryRange and findByKey answer null, so callers always get an immediate
 * result and never any data.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.Unit;

public final class NoOpWaterfallListener implements AdRequestLoader {
    @Override
    public final void start() {
    }

    @Override
    @Nullable
    public final Object loadWithLong(@NotNull AdType adType, long adUtt, @NotNull LoadWithLongContinuation $completion) {
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public final Object loadWithFloat(@NotNull AdType adType, float adUat, @NotNull TrackImpressionCoroutine $completion) {
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public final Object load(@NotNull ExperimentConfig config, @NotNull ContinuationImpl $completion) {
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public final Object insert(@NotNull InsertContinuation $completion) {
        // Returns null here, unlike the Unit from the load calls, so a caller reading this result
        // sees no stored value.
        return null;
    }

    @Override
    @Nullable
    public final Object queryRange(long from, long to, @NotNull ContinuationImpl $completion) {
        return null;
    }

    @Override
    @Nullable
    public final Object findByKey(@NotNull String key, @NotNull ContinuationImpl $completion) {
        return null;
    }

}
