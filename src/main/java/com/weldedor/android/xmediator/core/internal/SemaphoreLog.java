/*
 * Writes semaphore log lines under the SEMAPHORE tag at debug and error level only. Each method
 * passes XMediatorLogger a lambda, so the message is built only if the logger invokes it. The text
 * comes from a builder that puts a non-empty prefix in front of the message, joined by " -> ".
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;

public final class SemaphoreLog {

    @NotNull
    public static final String semaphoreTag = Category.constructor_impl("SEMAPHORE");

    /**
     * The caller's supplier is wrapped and not invoked here, so a costly message is only evaluated
     * when the logger uses it.
     */
    public static final void logDebug(@NotNull String prefix, @NotNull Function0<String> message) {
        XMediatorLogger xMediatorLogger = XMediatorLogger.INSTANCE;
        String tag = semaphoreTag;
        xMediatorLogger.debug_brL6HTI(tag, () -> debugMessage(prefix, message));
    }

    public static final String debugMessage(String prefix, Function0<String> message) {
        // With prefix "acquire" and message "done" this gives "acquire -> done"; with an empty
        // prefix it gives "done".
        return new StringBuilder(prefix.length() == 0 ? "" : prefix.concat(" -> ")).append(message.invoke()).toString();
    }

    /**
     * Same lazy wrapping as logDebug, sent at error level.
     */
    public static final void logError(@NotNull String prefix, @NotNull Function0<String> message) {
        XMediatorLogger xMediatorLogger = XMediatorLogger.INSTANCE;
        String tag = semaphoreTag;
        xMediatorLogger.error_brL6HTI(tag, () -> errorMessage(prefix, message));
    }

    public static final String errorMessage(String prefix, Function0<String> message) {
        return new StringBuilder(prefix.length() == 0 ? "" : prefix.concat(" -> ")).append(message.invoke()).toString();
    }
}
