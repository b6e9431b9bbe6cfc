/*
 * Operations on stored impression records: updating viewing time and fcpm per ad type, marking a
 * record closed, deleting by name, counting within a time range, clearing everything, and
 * recording. Every method except recordImpression takes a continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.Unit;

public interface ImpressionRecordDao {
   @Nullable
   Object updateAdViewingTime(@NotNull ImpressionRecord record, @NotNull AdType adType, long viewingTime, @NotNull ContinuationImpl continuation);

   @Nullable
   Object markClosed(@NotNull ImpressionRecord record, @NotNull ContinuationImpl continuation);

   @Nullable
   Object deleteByName(@NotNull String name, @NotNull ContinuationImpl continuation);

   @Nullable
   Object updateFcpm(@NotNull ImpressionRecord record, @NotNull AdType adType, float fcpm, @NotNull ContinuationImpl continuation);

   @Nullable
   Object getCountBetween(long from, long to, @NotNull ContinuationImpl continuation);

   /**
    * The only member without a continuation parameter; it returns a nullable Unit directly instead
    * of an Object.
    */
   @Nullable
   Unit recordImpression(@NotNull ImpressionRecord record);

   @Nullable
   Object clearAll(@NotNull ContinuationImpl continuation);
}
