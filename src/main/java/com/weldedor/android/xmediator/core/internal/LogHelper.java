package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

/**
 * Wraps XMediatorLogger under one category and prefixes each message with "name -> ".
 */
public final class LogHelper {

    /**
     * Logs a warning message under the shared category, prefixed with the given name.
     *
     * @param methodName The name put before the message.
     * @param message The message to log.
     */
    public static final void logWarning(@NotNull String methodName, @NotNull Function0<String> message) {
        // Only message is null-checked; methodName is used as given.
        message.getClass();
        XMediatorLogger logger = XMediatorLogger.INSTANCE;
        // The supplier runs only when the logger evaluates the lambda.
        logger.warning_brL6HTI(AdRepoLogger.IAF_TAG, () -> formatWarningMessage(methodName, message));
    }

    /**
     * Produces "load -> done" for the name "load" and the message "done".
     */
    public static final String formatWarningMessage(String methodName, Function0 message) {
        return methodName + " -> " + (String) message.invoke();
    }

    /**
     * Logs an informational message under the shared category, prefixed with the given name.
     *
     * @param methodName The name put before the message.
     * @param message The message to log.
     */
    public static final void logInfo(@NotNull String methodName, @NotNull Function0<String> message) {
        message.getClass();
        XMediatorLogger logger = XMediatorLogger.INSTANCE;
        logger.info_brL6HTI(AdRepoLogger.IAF_TAG, () -> formatInfoMessage(methodName, message));
    }

    public static final String formatInfoMessage(String methodName, Function0 message) {
        return methodName + " -> " + (String) message.invoke();
    }

    /**
     * Logs a debug message under the shared category, prefixed with the given name.
     *
     * @param methodName The name put before the message.
     * @param message The message to log.
     */
    public static final void logDebug(@NotNull String methodName, @NotNull Function0<String> message) {
        message.getClass();
        XMediatorLogger logger = XMediatorLogger.INSTANCE;
        logger.debug_brL6HTI(AdRepoLogger.IAF_TAG, () -> formatDebugMessage(methodName, message));
    }

    public static final String formatDebugMessage(String methodName, Function0 message) {
        return methodName + " -> " + (String) message.invoke();
    }
}
