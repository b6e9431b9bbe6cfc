/*
 * Lazily builds the log text for a failed ad expiration tracking call from the stored cause.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.jvm.functions.Function0;

public final class TrackingErrorMessage implements Function0 {
  public final Throwable $cause;

  public TrackingErrorMessage(final Throwable $cause) {
    this.$cause = $cause;
  }

  @Override
  public final Object invoke() {
    // If the cause has no message, string concatenation makes the text end in "null".
    return "Failed to track ad expiration event: " + this.$cause.getMessage();
  }
}
