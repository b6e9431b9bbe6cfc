/*
 * Sends ad-provider log lines to XMediatorLogger under one shared category. Each call wraps the
 * caller's message supplier in a new lambda, so the text is built when the logger invokes that
 * lambda rather than at the call site.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;

public final class AdProviderLog {
    @NotNull
    public static final String CATEGORY = Category.constructor_impl("AD-PROVIDER");

    /**
     * Logs an info message for the ad-provider scope.
     */
    public static final void logInfo(@NotNull Function0 message) {
        XMediatorLogger logger = XMediatorLogger.INSTANCE;
        logger.info_brL6HTI(CATEGORY, () -> prefixedMessage("", message));
    }

    /**
     * Logs a debug message for the ad-provider scope.
     */
    public static final void logDebug(@NotNull String provider, @NotNull Function0<String> message) {
        XMediatorLogger logger = XMediatorLogger.INSTANCE;
        logger.debug_brL6HTI(CATEGORY, () -> scopedMessage(provider, message));
    }

    /**
     * Adds the prefix and " -> " unless the prefix is empty. logInfo always passes "", so its
     * output is only the message; prefix "p1" with message "loaded" would give "p1 -> loaded".
     */
    public static final String prefixedMessage(String str, Function0 function0) {
        return new StringBuilder(str.length() == 0 ? "" : str.concat(" -> ")).append((String) function0.invoke()).toString();
    }

    /**
     * Formats the same way, with logDebug passing the provider name as the prefix.
     */
    public static final String scopedMessage(String str, Function0 function0) {
        return new StringBuilder(str.length() == 0 ? "" : str.concat(" -> ")).append((String) function0.invoke()).toString();
    }
}
