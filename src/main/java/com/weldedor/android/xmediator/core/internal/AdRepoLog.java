/*
 * Writes the ad repository's log lines under a single logger tag and joins an optional prefix to
 * each message. Each log method passes XMediatorLogger a lambda, so the message text is only built
 * if that lambda is invoked. The lambda delegates to the matching message builder, which puts " ->
 * " between a non-empty prefix and the text.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;

public final class AdRepoLog {

    /**
     * adRepoCacheTag and iafTag are built here, but the log methods below always write with
     * adRepoTag.
     */
    @NotNull
    public static final String adRepoCacheTag = Category.constructor_impl("AD-REPO-CACHE");

    @NotNull
    public static final String adRepoTag = Category.constructor_impl("AD-REPO");

    @NotNull
    public static final String iafTag = Category.constructor_impl("IAF");

    /**
     * The caller's message supplier is wrapped, not invoked, so a costly message is only computed
     * if the logger calls the wrapper.
     */
    public static final void logDebug(@NotNull String prefix, @NotNull Function0<String> message) {
        XMediatorLogger xMediatorLogger = XMediatorLogger.INSTANCE;
        String tag = adRepoTag;
        xMediatorLogger.debug_brL6HTI(tag, () -> debugMessage(prefix, message));
    }

    /**
     * With prefix "load" and message "ok" this returns "load -> ok"; with an empty prefix it
     * returns just "ok", with no arrow.
     */
    public static final String debugMessage(String prefix, Function0<String> message) {
        if (prefix.length() > 0) {
            return new StringBuilder(prefix).append(" -> ").append(message.invoke()).toString();
        }
        return message.invoke();
    }

    /**
     * Same lazy wrapping as logDebug, sent at error level.
     */
    public static final void logError(@NotNull String prefix, @NotNull Function0<String> message) {
        XMediatorLogger xMediatorLogger = XMediatorLogger.INSTANCE;
        String tag = adRepoTag;
        xMediatorLogger.error_brL6HTI(tag, () -> errorMessage(prefix, message));
    }

    public static final String errorMessage(String prefix, Function0<String> message) {
        if (prefix.length() > 0) {
            return new StringBuilder(prefix).append(" -> ").append(message.invoke()).toString();
        }
        return message.invoke();
    }

    /**
     * Same lazy wrapping as logDebug, sent at info level.
     */
    public static final void logInfo(@NotNull String prefix, @NotNull Function0<String> message) {
        XMediatorLogger xMediatorLogger = XMediatorLogger.INSTANCE;
        String tag = adRepoTag;
        xMediatorLogger.info_brL6HTI(tag, () -> infoMessage(prefix, message));
    }

    public static final String infoMessage(String prefix, Function0<String> message) {
        if (prefix.length() > 0) {
            return new StringBuilder(prefix).append(" -> ").append(message.invoke()).toString();
        }
        return message.invoke();
    }
}
