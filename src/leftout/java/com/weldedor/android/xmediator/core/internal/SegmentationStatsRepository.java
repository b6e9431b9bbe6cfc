/*
 * Declares the suspending operations of the segmentation stats store: inserting a session, loading
 * and clearing stats, tracking named amounts and events, and updating durations. Each result
 * arrives through the continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public interface SegmentationStatsRepository {

    @Nullable
    Object insertSession(@NotNull SegmentationContext context, @NotNull ContinuationImpl continuation);

    @Nullable
    Object loadStats(@NotNull ContinuationImpl continuation);

    @Nullable
    Object trackAmount(@NotNull String name, double amount, @NotNull ContinuationImpl continuation);

    @Nullable
    Object trackEvent(@NotNull String name, @NotNull ContinuationImpl continuation);

    @Nullable
    Object clearStats(@NotNull ContinuationImpl continuation);

    @Nullable
    Object updateDurations(long activeTime, long totalTime, @NotNull ContinuationImpl continuation);
}
