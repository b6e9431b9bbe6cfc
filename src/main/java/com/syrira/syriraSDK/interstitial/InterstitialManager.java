/*
 * Syrira's interstitials: the request for an ad at the host app's placement, and the ad events
 * (OPENED, CLICKED, CLOSED, FAILED) sent to the backend.
 */
package com.syrira.syriraSDK.interstitial;

import com.syrira.syriraSDK.api.IAppOptions;
import com.syrira.syriraSDK.engine.events.EventBuilder;
import com.syrira.syriraSDK.utils.AdTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialManager {
    public final AdTracker adTracker;
    public IAppOptions options;

    public InterstitialManager(EventBuilder eventBuilder, AdTracker adTracker) {
        this.adTracker = adTracker;
    }

    public JSONObject getAdRequest() {
        try {
            return new JSONObject()
                    .put("placement", options == null ? null : options.getPlacement())
                    .put("format", options != null && options.isHtml() ? "HTML" : "IMAGE")
                    .put("opened", adTracker.openedCounts());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The event message for an ad's status; action is the clicked button's action, if any.
     */
    public static JSONObject buildAdEvent(String status, String adId, String action) {
        try {
            return EventBuilder.customEvent(new JSONObject().put("status", status).put("adId", adId)
                    .put("action", action == null ? JSONObject.NULL : action), "AD_EVENT");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
