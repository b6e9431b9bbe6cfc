/*
 * Log text for a failed safeCall, produced only when invoke is called: the prefix "(HelperMethods)
 * safeCall: " followed by the string vj5.i returns for the stored throwable.
 */
package com.weldedor.android.xmediator.core.internal;

import unnamed.vj5;
import unnamed.zu6;

public final class SafeCallErrorMessage implements zu6 {
  public final Throwable throwable;

  public SafeCallErrorMessage(Throwable throwable) {
    super();
    this.throwable = throwable;
  }

  @Override
  public final Object invoke() {
    String exceptionMissingMessage = vj5.i(throwable);
    return "(HelperMethods) safeCall: " + exceptionMissingMessage;
  }
}
