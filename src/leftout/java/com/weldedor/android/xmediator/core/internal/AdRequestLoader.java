/*
 * Contract for a StatsStore that also loads data in Kotlin suspend style. Each load method takes
 * the caller's continuation as its last argument and returns either the result or a suspension
 * marker.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public interface AdRequestLoader extends StatsStore {

    void start();

    @Nullable
    Object load(@NotNull ExperimentConfig conf, @NotNull ContinuationImpl continuation);

    @Nullable
    Object loadWithFloat(@NotNull AdType type, float impressionDuration, @NotNull TrackImpressionCoroutine trackImpressionCoroutine);

    @Nullable
    Object loadWithLong(@NotNull AdType type, long config, @NotNull LoadWithLongCoroutine coroutine);
}
