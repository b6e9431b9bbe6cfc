/*
 * Logs each Boolean the banner lifecycle pipeline computes, before repeats are filtered, at debug
 * level under the banner log category. Both create and invoke build a fresh instance holding the
 * value. invokeSuspend logs that value and returns Unit without suspending or changing it.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;
import kotlin.Unit;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.banner.BannerLifecycleHandler$initialize$2$2",
     f = "BannerLifecycleHandler.kt",
     i = {},
     l = {},
     m = "invokeSuspend",
     n = {},
     s = {})
public final class VisibilityChangeLogger extends SuspendLambda implements Function2<Object, Object, Object> {
  public boolean visible;

  public VisibilityChangeLogger (final Continuation<? super VisibilityChangeLogger> $completion) {
    super(2, (Continuation) $completion);
  }

  // Builds the debug text from the fixed prefix and the Boolean through Strings.concat. It is
  // called from the log lambda, which captures only the local Boolean.
  public static final String visibilityChangeMessage (final boolean visible) {
    return Strings.concat("Banner lifecycle handler - Received visibility change: ", visible);
  }

  @Override
  public final Continuation<Unit> create (final Object value,
                                          final Continuation<?> $completion) {
    final VisibilityChangeLogger $this$flow = new VisibilityChangeLogger((Continuation) $completion);
    // Unboxes the Boolean, so a null value here throws NullPointerException.
    $this$flow.visible = (Boolean) value;
    return (Continuation<Unit>) (Continuation) $this$flow;
  }

  @Override
  public final Object invoke (final Object obj,
                              final Object obj2) {
    final Boolean $receiver = (Boolean) obj;
    final Continuation completion = (Continuation) obj2;
    final VisibilityChangeLogger $this$flow = new VisibilityChangeLogger(completion);
    $this$flow.visible = $receiver;
    return $this$flow.invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend (final Object $result) {
    IntrinsicsKt.getCOROUTINE_SUSPENDED();
    ResultKt.throwOnFailure($result);
    final boolean it = this.visible;
    // The message is passed as a lambda over the local copy, so the text is built only when the
    // logger invokes it.
    XMediatorLogger.INSTANCE.debug_brL6HTI(BannerLogCategory.value, () -> visibilityChangeMessage(it));
    return Unit.INSTANCE;
  }
}
