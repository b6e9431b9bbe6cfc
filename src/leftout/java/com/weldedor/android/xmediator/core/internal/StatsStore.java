/*
 * Declares stats storage with a suspending lookup by string key, an insert without a continuation,
 * and a suspending query over two longs.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public interface StatsStore {
    @Nullable
    Object findByKey(@NotNull String str, @NotNull ContinuationImpl continuation);

    @Nullable
    Object insert(@NotNull StatsEntity statsEntity);

    @Nullable
    Object queryRange(long j, long j2, @NotNull ContinuationImpl continuation);
}
