/*
 * Keeps the suspended state of the store's getAdStats call. invokeSuspend records the delivered
 * result, marks label and calls getAdStats again with itself as the continuation, so the call
 * continues where it stopped.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
   f = "StatsLocalStore.kt",
   l = {76},
   i = {0},
   s = {"L$0"},
   n = {"placementId"},
   m = "getAdStats",
   c = "com.drabenex.xmediator.core.domain.stats.StatsLocalStore"
)
public final class GetAdStatsContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   // Holds the placement id across the suspension point so the resumed call still has it.
   public String placementId;
   public final StatsLocalStore store;

   public GetAdStatsContinuation(StatsLocalStore store, ContinuationImpl completion) {
      super(completion);
      this.store = store;
   }

   @Override
   @Nullable
   public final Object invokeSuspend(@NotNull Object result) {
      this.result = result;
      // Flags the call as a resumption so the suspend function restores its state
      this.label |= Integer.MIN_VALUE;
      return this.store.getAdStats((String) null, this);
   }
}
