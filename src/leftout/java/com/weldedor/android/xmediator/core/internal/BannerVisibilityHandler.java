/*
 * Applies each pipeline Boolean to the banner: true resumes it and false pauses it. create and
 * invoke copy the banner held at construction into a new instance together with the value.
 * invokeSuspend acts at once without suspending. Because it sits after distinctUntilChanged,
 * consecutive equal values do not reach it.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.Banner;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;
import kotlin.Unit;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.banner.BannerLifecycleHandler$initialize$2$3",
     f = "BannerLifecycleHandler.kt",
     i = {},
     l = {},
     m = "invokeSuspend",
     n = {},
     s = {})
public final class BannerVisibilityHandler extends SuspendLambda implements Function2<Object, Object, Object> {
  public boolean visible;
  // Shared by every copy made in create and invoke, so all of them act on this same banner.
  public final Banner banner;

  public BannerVisibilityHandler (final Banner banner,
                                  final Continuation<? super BannerVisibilityHandler> $completion) {
    super(2, (Continuation) $completion);
    this.banner = banner;
  }

  @Override
  public final Continuation<Unit> create (final Object value,
                                          final Continuation<?> $completion) {
    final BannerVisibilityHandler $this$flow = new BannerVisibilityHandler(this.banner,
        (Continuation) $completion);
    $this$flow.visible = (Boolean) value;
    return (Continuation<Unit>) (Continuation) $this$flow;
  }

  @Override
  public final Object invoke (final Object obj,
                              final Object obj2) {
    final Boolean $receiver = (Boolean) obj;
    final Continuation completion = (Continuation) obj2;
    final BannerVisibilityHandler $this$flow = new BannerVisibilityHandler(this.banner, completion);
    $this$flow.visible = $receiver;
    return $this$flow.invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend (final Object $result) {
    IntrinsicsKt.getCOROUTINE_SUSPENDED();
    ResultKt.throwOnFailure($result);
    final boolean it = this.visible;
    // The choice depends only on the Boolean; no banner state is read first.
    if (it) {
      this.banner.resume$com_weldedor_android_xmediator_core();
    } else {
      this.banner.pause$com_weldedor_android_xmediator_core();
    }

    return Unit.INSTANCE;
  }
}
