/*
 * Keeps the suspended state of the repository's session-id getReport. invokeSuspend stores the
 * delivered result, marks label and calls that overload again with itself as the continuation. The
 * resumed call continues from the recorded step.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
   f = "RoomPurchaseRepository.kt",
   l = {69},
   i = {0},
   s = {"L$0"},
   n = {"sessionId"},
   m = "getReport",
   c = "com.drabenex.xmediator.core.domain.segmentation.purchases.repository.room.RoomPurchaseRepository"
)
public final class GetReportBySessionContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   // Holds the session id across the suspension point so the resumed call can still use it.
   public String sessionId;
   public final PurchaseRepository repository;

   public GetReportBySessionContinuation(PurchaseRepository repository, ContinuationImpl completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   @Nullable
   public final Object invokeSuspend(@NotNull Object result) {
      this.result = result;
      // Flags the call as a resumption so the suspend function restores its state
      this.label |= Integer.MIN_VALUE;
      return this.repository.getReport((String) null, this);
   }
}
