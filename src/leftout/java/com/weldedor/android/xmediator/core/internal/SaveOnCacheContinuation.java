/*
 * Keeps the suspended state of WaterfallResolverExtraTime.saveOnCache. invokeSuspend stores the
 * delivered result, marks label and calls the static saveOnCache again with the resolver and
 * itself. The resumed call then continues from the step recorded in label, not from the start.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
   f = "WaterfallResolverExtraTime.kt",
   l = {105},
   i = {0},
   s = {"L$0"},
   n = {"loadableResult"},
   m = "saveOnCache",
   c = "com.drabenex.xmediator.core.domain.waterfall.actions.WaterfallResolverExtraTime"
)
public final class SaveOnCacheContinuation extends ContinuationImpl {
   // Holds the loadable result across the suspension point so saveOnCache can use it after
   // resuming.
   public Loadable loadableResult;
   public Object result;
   public int label;
   public final WaterfallResolverExtraTime resolver;

   public SaveOnCacheContinuation(WaterfallResolverExtraTime resolver, ContinuationImpl completion) {
      super(completion);
      this.resolver = resolver;
   }

   @Override
   @Nullable
   public final Object invokeSuspend(@NotNull Object result) {
      this.result = result;
      // Flags the call as a resumption so the suspend function restores its state
      this.label |= Integer.MIN_VALUE;
      return WaterfallResolverExtraTime.saveOnCache(this.resolver, null, this);
   }
}
