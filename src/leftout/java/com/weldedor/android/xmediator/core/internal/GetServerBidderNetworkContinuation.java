/*
 * Keeps the suspended progress of ServerBidResolver.getServerBidderNetwork, which has two
 * suspension points. Only the receiver is kept across the first. The receiver, the successful bid
 * result, the time provider and the long start value are all kept across the second. invokeSuspend
 * re-enters the static method with the resolver and this object.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.core.Either;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.waterfall.actions.prebid.ServerBidResolver",
     f = "ServerBidResolver.kt",
     i = {0, 1, 1, 1, 1},
     l = {113, 116},
     m = "getServerBidderNetwork",
     n = {
         "$this$getServerBidderNetwork",
         "$this$getServerBidderNetwork",
         "result",
         "timeProvider$iv",
         "start$iv"
     },
     s = {"L$0", "L$0", "L$1", "L$2", "J$0"})
public final class GetServerBidderNetworkContinuation extends ContinuationImpl {
  public ServerBidRequest receiver;
  public Either.Success bidResult;
  public TimeProvider timeProvider;
  // A primitive long field, so the value is stored without boxing.
  public long start;
  public Object result;
  public int state;
  public final ServerBidResolver resolver;

  public GetServerBidderNetworkContinuation (final ServerBidResolver resolver,
                                             final ContinuationImpl $completion) {
    super($completion);
    this.resolver = resolver;
  }

  @Override
  @Nullable
  public final Object invokeSuspend (@NotNull final Object $result) {
    this.result = $result;
    // Sets the resume flag before re-entering the suspend function.
    this.state |= Integer.MIN_VALUE;
    return ServerBidResolver.getServerBidderNetwork(this.resolver, null, this);
  }
}
