/*
 * The Syrira backend's calls: session start, event batches, loyalty data, redemptions,
 * notifications and ads. Every call answers on a network thread.
 */
package com.syrira.syriraSDK.core.network.client;

import com.syrira.syriraSDK.api.ApiCallback;
import com.syrira.syriraSDK.api.EventListener;
import com.syrira.syriraSDK.api.NotificationCallback;

import org.json.JSONObject;

import java.util.HashMap;

public interface NetworkManager {
    void start(JSONObject body, ApiCallback callback);

    void sendEvents(JSONObject batch, ApiCallback callback);

    /**
     * Sends one event, with the session's header, and does not wait for the answer.
     */
    void sendRequest(JSONObject event);

    void loyalty(HashMap<String, String> levels, EventListener<?> listener);

    void loyaltyDetails(HashMap<String, String> levels, EventListener<?> listener);

    void loyaltyTheme(EventListener<?> listener);

    /**
     * The content (texts, images, rewards) of one loyalty item: a reward group, a reward, an offer.
     */
    void content(String type, String id, ApiCallback callback);

    void startRedemption(String type, String id, EventListener<?> listener);

    void completeRedemption(boolean isSuccess, String redemptionId, EventListener<?> listener);

    void clearNotification(String notificationId, NotificationCallback callback);

    void requestAd(JSONObject request, EventListener<?> listener);

    void requestAd(JSONObject request, ApiCallback callback);
}
