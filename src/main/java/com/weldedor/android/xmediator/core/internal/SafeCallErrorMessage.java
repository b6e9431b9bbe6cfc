/*
 * Log text for a failed safeCall, produced only when invoke is called: the prefix "(HelperMethods)
 * safeCall: " followed by the string ExceptionsKt.stackTraceToString returns for the stored throwable.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.ExceptionsKt;
import kotlin.jvm.functions.Function0;

public final class SafeCallErrorMessage implements Function0 {
  public final Throwable throwable;

  public SafeCallErrorMessage(Throwable throwable) {
    super();
    this.throwable = throwable;
  }

  @Override
  public final Object invoke() {
    String exceptionMissingMessage = ExceptionsKt.stackTraceToString(throwable);
    return "(HelperMethods) safeCall: " + exceptionMissingMessage;
  }
}
