/*
 * Records how the user reached loyalty: which entry point opened it, and which loyalty icons were
 * shown.
 */
package com.syrira.syriraSDK.loyalty;

import com.syrira.syriraSDK.engine.analytics.EventAnalytics;

public class LoyaltyRouter {
    private final FontProvider loyalty;
    public String entryPoint;

    LoyaltyRouter(FontProvider loyalty) {
        this.loyalty = loyalty;
    }

    public void openMainMenu(String entryPointType) {
        entryPoint = entryPointType;
        EventAnalytics analytics = loyalty.eventAnalytics;
        if (analytics != null) {
            analytics.logEvent("open:" + entryPointType);
        }
    }

    public void trackIconDisplay(String source, String entryPointType) {
        EventAnalytics analytics = loyalty.eventAnalytics;
        if (analytics != null) {
            analytics.logEvent("iconDisplay:" + source + ":" + entryPointType);
            analytics.sendEvents();
        }
    }
}
