/*
 * Suspending store that saves an integer stats value under a string key.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public interface StatsStore2 {
    @Nullable
    Object saveStats(@NotNull String key, int value, @NotNull ContinuationImpl continuation);
}
