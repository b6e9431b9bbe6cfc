/*
 * Keeps the suspended state of the repository's two-argument getReport so that call can continue
 * after it suspends. When the awaited value arrives, invokeSuspend stores it in result, marks
 * label and calls getReport again with itself as the continuation. The resumed call then continues
 * from the step recorded in label.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
   f = "RoomPurchaseRepository.kt",
   l = {57},
   i = {},
   s = {},
   n = {},
   m = "getReport",
   c = "com.drabenex.xmediator.core.domain.segmentation.purchases.repository.room.RoomPurchaseRepository"
)
public final class GetReportContinuation extends ContinuationImpl {
   // Holds the value delivered on resumption, for getReport to read when it continues.
   public Object result;
   public int label;
   public final PurchaseRepository repository;

   // completion is the continuation that receives getReport's final result.
   public GetReportContinuation(PurchaseRepository repository, ContinuationImpl completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   @Nullable
   public final Object invokeSuspend(@NotNull Object result) {
      this.result = result;
      // Flags the call as a resumption so the suspend function restores its state
      this.label |= Integer.MIN_VALUE;
      return this.repository.getReport(0L, 0L, this);
   }
}
