/*
 * Keeps the suspended state of ServerBidResolver.getServerBidResult, which can suspend at two
 * points. invokeSuspend stores the delivered result, marks label and calls getServerBidResult
 * again with itself. Fields that must survive a suspension are held here so the resumed call can
 * continue from the recorded step.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
   f = "ServerBidResolver.kt",
   l = {64, 70},
   i = {0, 1, 1, 1, 1},
   s = {"L$0", "L$0", "L$1", "L$2", "J$0"},
   n = {"bidderNetworkResult", "bidderNetworkResult", "partner", "timeProvider$iv", "start$iv"},
   m = "getServerBidResult",
   c = "com.drabenex.xmediator.core.domain.waterfall.actions.prebid.ServerBidResolver"
)
public final class ServerBidResultContinuation extends ContinuationImpl {
   // Kept across both suspension points. partner, timeProvider and start are kept only across the
   // second point.
   public BidderNetworkResult bidderNetworkResult;
   public BidPartner partner;
   public Object result;
   public final ServerBidResolver resolver;
   // Long value saved together with timeProvider across the second suspension point.
   public long start;
   public TimeProvider timeProvider;
   public int label;

   public ServerBidResultContinuation(ServerBidResolver resolver, ContinuationImpl completion) {
      super(completion);
      this.resolver = resolver;
   }

   @Override
   @Nullable
   public final Object invokeSuspend(@NotNull Object result) {
      this.result = result;
      // Flags the call as a resumption so the suspend function restores its state
      this.label |= Integer.MIN_VALUE;
      return this.resolver.getServerBidResult(null, this);
   }
}
