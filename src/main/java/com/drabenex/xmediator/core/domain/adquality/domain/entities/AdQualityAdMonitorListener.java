/*
 * Callback for blocked ads, with two overloads that both default to doing nothing.
 */
package com.drabenex.xmediator.core.domain.adquality.domain.entities;

import org.jetbrains.annotations.NotNull;

import kotlin.Deprecated;
import kotlin.DeprecationLevel;
import kotlin.ReplaceWith;

public interface AdQualityAdMonitorListener {

    /**
     * @deprecated Use onAdBlocked(ad: AdQualityAdInfo, blockedInfo: AdQualityAdBlockedInfo) instead.
     */
    @Deprecated(level = DeprecationLevel.WARNING, message = "Use onAdBlocked(ad, blockedInfo) instead.", replaceWith = @ReplaceWith(expression = "onAdBlocked(ad, blockedInfo)", imports = {}))
    default void onAdBlocked(@NotNull AdQualityAdInfo ad) {
    }

    /**
     * Forwards to the single-argument overload and drops blockedInfo, so implementers who override
     * only that overload still receive the event.
     */
    default void onAdBlocked(@NotNull AdQualityAdInfo ad, @NotNull AdQualityAdBlockedInfo blockedInfo) {
        onAdBlocked(ad);
    }
};
