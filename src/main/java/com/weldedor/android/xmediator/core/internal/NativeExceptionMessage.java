/*
 * Builds a log message for a caught Throwable; the text is formed only when invoke is called.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.jvm.functions.Function0;

public final class NativeExceptionMessage implements Function0 {
  public final Throwable cause;

  public NativeExceptionMessage(final Throwable cause) {
    this.cause = cause;
  }

  @Override
  public final Object invoke() {
    return "Native exception caught: " + cause;
  }
}
