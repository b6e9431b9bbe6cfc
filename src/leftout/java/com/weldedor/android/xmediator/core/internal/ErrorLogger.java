/*
 * Logs a failure from the banner lifecycle pipeline at error level under the banner log category.
 * invoke takes three arguments and uses only the second, as the Throwable. It builds a fresh
 * instance holding it and runs invokeSuspend, which logs it and returns Unit without rethrowing.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function3;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;
import kotlin.Unit;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.banner.BannerLifecycleHandler$initialize$2$4",
     f = "BannerLifecycleHandler.kt",
     i = {},
     l = {},
     m = "invokeSuspend",
     n = {},
     s = {})
public final class ErrorLogger extends SuspendLambda implements Function3<Object, Object, Object, Object> {
  public Throwable error;

  public ErrorLogger (final Continuation<? super ErrorLogger> $completion) {
    super(3, (Continuation) $completion);
  }

  public static final String errorMessage (final Throwable error) {
    // Relies on the Throwable's toString, so the text shows its class and message; a null error
    // gives the prefix followed by "null".
    return "Banner lifecycle handler error: " + error;
  }

  @Override
  public final Object invoke (final Object p1,
                              final Object p2,
                              final Object p3) {
    // The first argument is ignored; p2 must be a Throwable, or the cast throws
    // ClassCastException.
    final Throwable error = (Throwable) p2;
    final Continuation completion = (Continuation) p3;
    final ErrorLogger $this$catch = new ErrorLogger(completion);
    $this$catch.error = error;
    return $this$catch.invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend (final Object $result) {
    IntrinsicsKt.getCOROUTINE_SUSPENDED();
    ResultKt.throwOnFailure($result);
    final Throwable it = this.error;
    XMediatorLogger.INSTANCE.error_brL6HTI(BannerLogCategory.value, () -> errorMessage(it));
    return Unit.INSTANCE;
  }
}
