/*
 * Log sink that discards every message, shared through the single INSTANCE.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Level;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;

public final class NoOpLogger implements LogSink {
  @NotNull
  public static final NoOpLogger INSTANCE;

  @Override
  public final void log(@NotNull final Level logLevel, @NotNull final String tag,
      @NotNull final Function0<String> message) {
    // These calls only throw NullPointerException on null arguments. The message supplier is never
    // invoked, so no text is built.
    logLevel.getClass();
    tag.getClass();
    message.getClass();
  }

  static {
    INSTANCE = new NoOpLogger();
  }
}
