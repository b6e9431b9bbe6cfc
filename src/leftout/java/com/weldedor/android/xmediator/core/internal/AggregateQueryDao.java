/*
 * Coroutine-style queries over stored metrics, each narrowed by a set of filters. They return the
 * sum, maximum or minimum eCPM, an event count or a session count. Each returns Object because a
 * Kotlin suspend call may hand back the suspension marker instead of the value.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Set;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AggregateQueryDao {
    @Nullable
    Object getSumEcpm(@NotNull Set<? extends MetricFilter> metricFilters, @NotNull Continuation<? super Double> continuation);

    @Nullable
    Object getMaxEcpm(@NotNull Set<? extends MetricFilter> metricFilters, @NotNull Continuation<? super Double> continuation);

    @Nullable
    Object countEvents(@NotNull Set<? extends MetricFilter> metricFilters, @NotNull Continuation<? super Long> continuation);

    @Nullable
    Object countSessions(@NotNull Set<? extends MetricFilter> metricFilters, @NotNull Continuation<? super Integer> continuation);

    @Nullable
    Object getMinEcpm(@NotNull Set<? extends MetricFilter> metricFilters, @NotNull Continuation<? super Double> continuation);
}
