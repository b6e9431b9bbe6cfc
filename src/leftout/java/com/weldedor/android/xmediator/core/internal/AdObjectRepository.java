/*
 * Declares lookups of ad objects by id, by name and id, by impression request, by type, or by type
 * and index, on top of the aggregate queries it extends.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public interface AdObjectRepository extends AggregateQueries {
    /**
     * Each lookup follows the suspend convention: the result, possibly null, or the suspension
     * marker comes back as Object.
     */
    @Nullable Object getAdObjectById(long j, @NotNull ContinuationImpl continuation);
    @Nullable Object getAdObjectByNameAndId(@NotNull String str, long j, @NotNull ContinuationImpl continuation);

    @Nullable Object getAdObjectByRequest(@NotNull ImpressionEvent impressionEvent, @NotNull ContinuationImpl continuation);

    @Nullable Object getAdObjectByType(@NotNull AdType adType, @NotNull ContinuationImpl continuation);

    @Nullable Object getAdObjectByTypeAndIndex(@NotNull AdType adType, int i, @NotNull ContinuationImpl continuation);
}
