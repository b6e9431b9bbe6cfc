/*
 * Keeps the suspended state of the store's getElapsedTime. invokeSuspend stores the delivered
 * result, marks label and calls getElapsedTime again with itself as the continuation, so the call
 * continues from the step recorded in label.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
   f = "StatsLocalStore.kt",
   l = {107},
   i = {},
   s = {},
   n = {},
   m = "getElapsedTime",
   c = "com.drabenex.xmediator.core.domain.stats.StatsLocalStore"
)
public final class GetElapsedTimeContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final StatsLocalStore store;

   public GetElapsedTimeContinuation(StatsLocalStore store, ContinuationImpl completion) {
      super(completion);
      this.store = store;
   }

   @Override
   @Nullable
   public final Object invokeSuspend(@NotNull Object result) {
      this.result = result;
      // Flags the call as a resumption so the suspend function restores its state
      this.label |= Integer.MIN_VALUE;
      return this.store.getElapsedTime(null, this);
   }
}
