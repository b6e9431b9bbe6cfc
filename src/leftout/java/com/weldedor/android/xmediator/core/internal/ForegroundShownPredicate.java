/*
 * Reduces one app lifecycle state and one banner visibility to a single Boolean for the combine
 * step of the banner lifecycle pipeline. invoke copies both values into a new instance and runs
 * invokeSuspend at once, and invokeSuspend never suspends.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function3;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;
import kotlin.Unit;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.banner.BannerLifecycleHandler$initialize$2$1",
     f = "BannerLifecycleHandler.kt",
     i = {},
     l = {},
     m = "invokeSuspend",
     n = {},
     s = {})
public final class ForegroundShownPredicate extends SuspendLambda implements Function3<Object, Object, Object, Object> {
  // Set only by invoke on the fresh copy; the template instance built with a null completion keeps
  // both fields null.
  public AppLifecycleState appState;
  public BannerVisibility bannerState;

  public ForegroundShownPredicate (final Continuation<? super ForegroundShownPredicate> $completion) {
    super(3, (Continuation) $completion);
  }

  @Override
  public final Object invoke (final Object p1,
                              final Object p2,
                              final Object p3) {
    final AppLifecycleState appState = (AppLifecycleState) p1;
    final BannerVisibility bannerState = (BannerVisibility) p2;
    final Continuation completion = (Continuation) p3;
    final ForegroundShownPredicate $this$flowOf = new ForegroundShownPredicate(completion);
    $this$flowOf.appState = appState;
    $this$flowOf.bannerState = bannerState;
    return $this$flowOf.invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend (final Object $result) {
    IntrinsicsKt.getCOROUTINE_SUSPENDED();
    ResultKt.throwOnFailure($result);
    final AppLifecycleState appState = this.appState;
    final BannerVisibility bannerState = this.bannerState;
    // Only Foreground paired with Shown yields true. Foreground with any other visibility, or
    // Background with Shown, yields false. The comparison is by identity, so a null state also
    // gives false.
    return Boxing.boxBoolean(appState == AppLifecycleState.Foreground && bannerState == BannerVisibility.Shown);
  }
}
