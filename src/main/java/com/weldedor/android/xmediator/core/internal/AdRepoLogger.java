/*
 * Defines the ad-repository log categories and helpers that log messages tied to a placement id.
 * logInfo, logError and logDebug all log under ADREPO_TAG at their respective levels;
 * ADREPO_CACHE_TAG and IAF_TAG are not used by these helpers. Each helper hands the logger a
 * deferred function, so the caller's message supplier and the prefix formatting run only when the
 * logger invokes it.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class AdRepoLogger {
    @NotNull
    public static final String ADREPO_TAG;
    @NotNull
    public static final String ADREPO_CACHE_TAG;
    @NotNull
    public static final String IAF_TAG;

    /**
     * Prefixes the supplied message with the placement id and an arrow. For example, id "home" and
     * message "loaded" give "home -> loaded", while an empty id gives just "loaded". The three
     * build methods format identically.
     */
    public static final String buildDebugMessage(String str, Function0 function0) {
        if (str.length() <= 0) {
            return (String) function0.invoke();
        }
        return str + " -> " + ((String) function0.invoke());
    }

    public static final String buildErrorMessage(String str, Function0 function0) {
        if (str.length() <= 0) {
            return (String) function0.invoke();
        }
        return str + " -> " + ((String) function0.invoke());
    }

    public static final String buildInfoMessage(String str, Function0 function0) {
        if (str.length() <= 0) {
            return (String) function0.invoke();
        }
        return str + " -> " + ((String) function0.invoke());
    }

    static {
        // Each category is created once, at class initialization, and reused for every log call.
        ADREPO_TAG = Category.constructor_impl("AD-REPO");
        ADREPO_CACHE_TAG = Category.constructor_impl("AD-REPO-CACHE");
        IAF_TAG = Category.constructor_impl("IAF");
    }

    public static final void logInfo(@NotNull final String placementId, @NotNull final Function0<String> message) {
        // Dereferencing the arguments throws NullPointerException at the call site rather than
        // later, inside the deferred function.
        placementId.getClass();
        message.getClass();
        XMediatorLogger xMediatorLogger = XMediatorLogger.INSTANCE;
        Category.Companion category = Category.Companion;
        String str = ADREPO_TAG;
        category.getClass();
        xMediatorLogger.info_brL6HTI(str, new Function0() {
            @Override
            public final Object invoke() {
                String buildInfoMessage;
                buildInfoMessage = AdRepoLogger.buildInfoMessage(placementId, message);
                return buildInfoMessage;
            }
        });
    }

    public static final void logError(@NotNull final String placementId, @NotNull final Function0<String> message) {
        message.getClass();
        XMediatorLogger xMediatorLogger = XMediatorLogger.INSTANCE;
        Category.Companion category = Category.Companion;
        String str = ADREPO_TAG;
        category.getClass();
        xMediatorLogger.error_brL6HTI(str, new Function0() {
            @Override
            public final Object invoke() {
                String buildErrorMessage;
                buildErrorMessage = AdRepoLogger.buildErrorMessage(placementId, message);
                return buildErrorMessage;
            }
        });
    }

    public static final void logDebug(@NotNull final String placementId, @NotNull final Function0<String> message) {
        placementId.getClass();
        message.getClass();
        XMediatorLogger xMediatorLogger = XMediatorLogger.INSTANCE;
        Category.Companion category = Category.Companion;
        String str = ADREPO_TAG;
        category.getClass();
        xMediatorLogger.debug_brL6HTI(str, new Function0() {
            @Override
            public final Object invoke() {
                String buildDebugMessage;
                buildDebugMessage = AdRepoLogger.buildDebugMessage(placementId, message);
                return buildDebugMessage;
            }
        });
    }
}
