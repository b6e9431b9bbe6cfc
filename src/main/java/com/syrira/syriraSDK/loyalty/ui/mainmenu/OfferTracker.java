/*
 * Records which home-screen items the user opened, in the session's loyalty analytics.
 */
package com.syrira.syriraSDK.loyalty.ui.mainmenu;

import com.syrira.syriraSDK.engine.analytics.EventAnalytics;
import com.syrira.syriraSDK.loyalty.FontProvider;

class OfferTracker {

    void send(String category, String action, String id) {
        EventAnalytics analytics = FontProvider.getInstance().eventAnalytics;
        if (analytics != null) {
            analytics.logEvent(category + ":" + action + ":" + id);
        }
    }
}
