/*
 * Holds the suspended state of ResolveWaterfall.resolveBasicInstances between its suspension
 * points: the saved instancesResultBasic, the last resumed result and the label that records where
 * to continue. On resume, invokeSuspend hands this object back to resolveBasicInstances.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
   c = "com.drabenex.xmediator.core.domain.adprovider.waterfall.ResolveWaterfall",
   f = "ResolveWaterfall.kt",
   i = {1},
   l = {219, 229},
   m = "resolveBasicInstances",
   n = {"instancesResultBasic"},
   s = {"L$0"}
)
public final class ResolveBasicInstancesContinuation extends ContinuationImpl {
   public InstancesResult instancesResultBasic;
   public Object result;

   public int label;

   public final ResolveWaterfall resolver;

   public ResolveBasicInstancesContinuation(ResolveWaterfall resolver, ContinuationImpl continuation) {
      super(continuation);
      this.resolver = resolver;
   }

   @Override
   @Nullable
   public final Object invokeSuspend(@NotNull Object object) {
      this.result = object;
      // Only the sign bit is added; the saved step in the low bits of label stays unchanged.
      this.label |= Integer.MIN_VALUE;
      return this.resolver.resolveBasicInstances(null, this);
   }
}
