/*
 * Wraps log calls for one ad request so that every message carries the request's uuid and
 * placement id and goes to the logging category of its ad type. log picks the XMediatorLogger
 * method that matches the level. It passes a lambda, so the caller's message supplier and the
 * format helper run only when XMediatorLogger invokes that lambda. categoryFor maps the ad type to
 * its Category value, and all four format helpers build the same prefix.
 */
package com.drabenex.xmediator.core.utils.logging;

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.NoWhenBranchMatchedException;

public final class AdTypeLogger {

    @NotNull public final AdType adType;
    @NotNull public final String uuid;
    @NotNull public final String placementId;

    public AdTypeLogger(@NotNull AdType adType, @NotNull String uuid, @NotNull String placementId) {
        this.adType = adType;
        this.uuid = uuid;
        this.placementId = placementId;
    }

    /**
     * NONE logs nothing and never evaluates the message. For example, uuid "a1", placementId "p"
     * and message "loaded" give "uuid:(a1) pid:(p) loaded" at every other level.
     */
    public final void log(@NotNull Level level, @NotNull Function0<String> message) {
        switch (level) {

        case  DEBUG:

            XMediatorLogger.INSTANCE.debug_brL6HTI(categoryFor(adType), () -> formatDebugMessage(this,  message));
            break;

        case  INFO:

            XMediatorLogger.INSTANCE.info_brL6HTI(categoryFor(adType),  () -> formatInfoMessage(this, message));
            break;

        case  WARN:

            XMediatorLogger.INSTANCE.warning_brL6HTI(categoryFor(adType), () -> formatWarnMessage(this, message));
            break;

        case  ERROR:

            XMediatorLogger.INSTANCE.error_brL6HTI(categoryFor(adType), () -> formatErrorMessage(this,  message));
            break;

        case  NONE:

            break;

        default:

            throw new NoWhenBranchMatchedException();
    }
    }

    /**
     * Each of the five ad types maps to its own category; any other value throws
     * NoWhenBranchMatchedException.
     */
    public static String categoryFor(AdType it) {
        switch (it) {

        case  BANNER:

            return Category.Companion.getBanner_07kVy60$com_weldedor_android_xmediator_core();

        case  INTERSTITIAL:

            return Category.Companion.getInterstitial_07kVy60$com_weldedor_android_xmediator_core();

        case  REWARDED:

            return Category.Companion.getRewarded_07kVy60$com_weldedor_android_xmediator_core();

        case  APP_OPEN:

            return Category.Companion.getAppOpen_07kVy60$com_weldedor_android_xmediator_core();

        case  NATIVE:

            return Category.Companion.getNative_07kVy60$com_weldedor_android_xmediator_core();

        default:

            throw new NoWhenBranchMatchedException();

        }
    }

    /**
     * The four helpers are identical; only the logger method that receives them differs by level.
     * message.invoke() runs at format time, so an exception from the supplier is thrown inside
     * XMediatorLogger's call of the lambda.
     */
    public static final String formatDebugMessage(AdTypeLogger thiz$forAdType, Function0<String> message) {
        return "uuid:(" + thiz$forAdType.uuid + ") pid:(" + thiz$forAdType.placementId + ") " + message.invoke();
    }

    public static final String formatInfoMessage(AdTypeLogger thiz$forAdType, Function0<String> message) {
        return "uuid:(" + thiz$forAdType.uuid + ") pid:(" + thiz$forAdType.placementId + ") " + message.invoke();
    }

    public static final String formatWarnMessage(AdTypeLogger thiz$forAdType, Function0<String> message) {
        return "uuid:(" + thiz$forAdType.uuid + ") pid:(" + thiz$forAdType.placementId + ") " + message.invoke();
    }

    public static final String formatErrorMessage(AdTypeLogger thiz$forAdType, Function0<String> message) {
        return "uuid:(" + thiz$forAdType.uuid + ") pid:(" + thiz$forAdType.placementId + ") " + message.invoke();
    }

}
