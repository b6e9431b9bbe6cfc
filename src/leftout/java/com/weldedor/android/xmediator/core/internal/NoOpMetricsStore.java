/*
 * Satisfies MetricsStore without keeping any data. Every query ignores its filter set and returns
 * a zero passed through Boxing: 0.0 for eCPM and revenue, 0L for impressions and 0 for sessions.
 * Every save discards its arguments and returns Unit.INSTANCE, so later queries answer the same regardless
 * of what was saved.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.Unit;

/** No-op implementation of {@link MetricsStore}. All persistence operations
 * are no-ops, and all aggregate queries return zero values. */
public final class NoOpMetricsStore implements MetricsStore {
    @Override
    @Nullable
    public final Object getMinEcpm(@NotNull Set<? extends ImpressionFilter> configuration, @NotNull Continuation<? super Double> continuation) {
        // Minimum and maximum are both 0.0, so for any filters the range collapses to the single
        // value 0.0.
        return Boxing.boxDouble(0.0);
    }

    @Override
    @Nullable
    public final Object getMaxEcpm(@NotNull Set<? extends ImpressionFilter> configuration, @NotNull Continuation<? super Double> continuation) {
        return Boxing.boxDouble(0.0);
    }

    @Override
    @Nullable
    public final Object getImpressionCount(@NotNull Set<? extends ImpressionFilter> configuration, @NotNull Continuation<? super Long> continuation) {
        // Impressions come back as a Long while sessions come back as an Integer; both are zero.
        return Boxing.boxLong(0L);
    }

    @Override
    @Nullable
    public final Object getSessionCount(@NotNull Set<? extends ImpressionFilter> configuration, @NotNull Continuation<? super Integer> continuation) {
        return Boxing.boxInt(0);
    }

    @Override
    @Nullable
    public final Object getAverageRevenue(@NotNull Set<? extends ImpressionFilter> configuration, @NotNull Continuation<? super Double> continuation) {
        // The average is a fixed 0.0 rather than a sum divided by a count, so an empty filter set
        // cannot produce NaN.
        return Boxing.boxDouble(0.0);
    }

    @Override
    @Nullable
    public final Object saveEvent(@NotNull String type, long includeAmount, @NotNull SaveEventContinuation continuation) {
        // The type and amount are dropped, so a later getImpressionCount still yields 0L.
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public final Object saveImpression(@NotNull String network, @NotNull String adUnitId, @NotNull AdType adType, float ecpm,
            @Nullable String sessionId, @NotNull SaveImpressionContinuation continuation) {
        // Nothing is kept from network, adUnitId, adType, ecpm or sessionId, even when sessionId
        // is non-null.
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public final Object saveSession(@NotNull ImpressionConfiguration sessionId, @NotNull Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }
}
