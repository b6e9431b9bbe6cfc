/*
 * Three helpers log a message under LogCategories.GENERAL at debug, warning or info level,
 * formatted as "prefix -> message". The logger receives a lambda. The message supplier runs only
 * when that lambda does, inside the matching Message method.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;

public final class LogUtils {

  /**
   * Logs a debug message as "prefix -> message"
   */
  public static final void logDebug(@NotNull
          String prefix, @NotNull
          Function0<String> message) {
    XMediatorLogger.INSTANCE.debug_brL6HTI(LogCategories.GENERAL, () -> debugMessage(prefix, message));
  }

  public static final String debugMessage(String prefix, Function0 message) {
    // The supplier's result is cast to String; for example, prefix "Init" and message "done" give
    // "Init -> done".
    return prefix + " -> " + (String) message.invoke();
  }

  /**
   * Logs a warning message as "prefix -> message"
   */
  public static final void logWarning(@NotNull
          String prefix, @NotNull
          Function0<String> message) {
    XMediatorLogger.INSTANCE.warning_brL6HTI(LogCategories.GENERAL, () -> warningMessage(prefix, message));
  }

  public static final String warningMessage(String prefix, Function0 message) {
    return prefix + " -> " + (String) message.invoke();
  }

  /**
   * Logs an info message as "prefix -> message"
   */
  public static final void logInfo(@NotNull
          String prefix, @NotNull
          Function0<String> message) {
    XMediatorLogger.INSTANCE.info_brL6HTI(LogCategories.GENERAL, () -> infoMessage(prefix, message));
  }

  public static final String infoMessage(String prefix, Function0 message) {
    return prefix + " -> " + (String) message.invoke();
  }

}
