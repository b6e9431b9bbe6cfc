/*
 * The session's start request and what its answer configures: the Syrira id, control groups,
 * pricing, loyalty (theme, strings, notifications) and sound. Once it is answered the stored events
 * may be sent, and the start listener is told.
 */
package com.syrira.syriraSDK.engine.config;

import com.syrira.syriraSDK.Syrira;
import com.syrira.syriraSDK.api.ApiCallback;
import com.syrira.syriraSDK.api.LoyaltyListener;
import com.syrira.syriraSDK.api.NotificationListener;
import com.syrira.syriraSDK.api.StartListener;
import com.syrira.syriraSDK.core.data.ApplicationData;
import com.syrira.syriraSDK.core.data.SessionHandler;
import com.syrira.syriraSDK.core.data.UserData;
import com.syrira.syriraSDK.core.data.database.DatabaseLayer;
import com.syrira.syriraSDK.core.network.client.ApiResponse;
import com.syrira.syriraSDK.core.network.client.NetworkManager;
import com.syrira.syriraSDK.engine.events.EventBuilder;
import com.syrira.syriraSDK.engine.flush.FlushLayer;
import com.syrira.syriraSDK.engine.pricing.PricingCenter;
import com.syrira.syriraSDK.loyalty.FontProvider;
import com.syrira.syriraSDK.loyalty.model.base.Notifications;
import com.syrira.syriraSDK.loyalty.model.start.LoyTheme;
import com.syrira.syriraSDK.utils.json.JsonUtils;
import com.syrira.syriraSDK.utils.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.UUID;

public class StartConfigCallback {
    private final SessionHandler sessionHandler;
    private final SessionHandler mapSessionHandler;
    private final FlushLayer flushLayer;
    private final UserData userData;
    private final ApplicationData applicationData;
    private final NetworkManager networkManager;

    public StartListener startListener;
    public HashMap<String, String> kvp;
    public boolean usernameChanged;
    public NotificationListener notificationListener;
    public LoyaltyListener loyaltyListener;

    public StartConfigCallback(DatabaseLayer databaseLayer, SessionHandler sessionHandler,
                               SessionHandler mapSessionHandler, FlushLayer flushLayer, UserData userData,
                               ApplicationData applicationData, NetworkManager networkManager) {
        this.sessionHandler = sessionHandler;
        this.mapSessionHandler = mapSessionHandler;
        this.flushLayer = flushLayer;
        this.userData = userData;
        this.applicationData = applicationData;
        this.networkManager = networkManager;
    }

    public void start() {
        JSONObject body = new JSONObject();
        try {
            body.put("header", EventBuilder.createHeader(userData.userName, userData.userId,
                    applicationData.packageName, applicationData.appToken, applicationData.sdkVersion,
                    userData.timeZone, applicationData.appVersion, UUID.randomUUID().toString(),
                    userData.locale.toString(), userData.deviceId, userData.sessionId));
            body.put("syriraId", sessionHandler.getString("syrira_id"));
            body.put("usernameChanged", usernameChanged);
            body.put("country", userData.country);
            body.put("carrier", userData.carrier);
            body.put("language", userData.languageTag);
            body.put("kvp", JsonUtils.toJson(kvp));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Logger.info("Requesting start config");
        networkManager.start(body, new ApiCallback() {
            @Override
            public void onSuccess(Object result, ApiResponse response) {
                onConfig((JSONObject) result);
            }

            @Override
            public void onError(ApiResponse response) {
                Logger.warn("Session not started (" + response.getCode() + "): " + response.getMessage());
                if (startListener != null) {
                    startListener.onStartSessionError();
                }
            }
        });
    }

    private void onConfig(JSONObject config) {
        sessionHandler.putString("syrira_id", config.optString("syrira_id"));
        userData.userId = config.optString("user_id", null);
        usernameChanged = false;
        sessionHandler.putBoolean("control_group", config.optBoolean("control_group"));
        sessionHandler.putBoolean("pricing_control_group", config.optBoolean("pricing_control_group"));
        JSONObject pricing = config.optJSONObject("pricing");
        if (pricing != null) {
            mapSessionHandler.putString(PricingCenter.PRICING_KEY, pricing.toString());
        }

        JSONObject loyalty = config.optJSONObject("loyalty");
        FontProvider loyaltyState = FontProvider.getInstance();
        loyaltyState.loyaltyEnabled = loyalty != null && loyalty.optBoolean("enabled");
        Syrira.getInstance().backEndSound = loyalty != null && loyalty.optBoolean("sound");
        JSONObject theme = config.optJSONObject("theme");
        if (theme != null) {
            loyaltyState.theme = JsonUtils.gson().fromJson(theme.toString(), LoyTheme.class);
        }
        JSONObject strings = config.optJSONObject("local_strings");
        if (strings != null) {
            loyaltyState.localStrings = strings;
            sessionHandler.putString("local_strings_map", strings.toString());
        }
        JSONObject notifications = loyalty == null ? null : loyalty.optJSONObject("notifications");
        if (notifications != null) {
            loyaltyState.notifications = JsonUtils.gson().fromJson(notifications.toString(), Notifications.class);
        }
        Logger.info("Session started, loyalty " + (loyaltyState.loyaltyEnabled ? "enabled" : "disabled"));

        userData.readyToFlush = true;
        if (loyaltyListener != null) {
            loyaltyListener.onLoyaltyStatusChanged(loyaltyState.loyaltyEnabled);
        }
        if (notificationListener != null) {
            notificationListener.onNotificationsChanged(
                    loyaltyState.notifications == null ? 0 : loyaltyState.notifications.getTotal());
        }
        if (startListener != null) {
            startListener.onSessionStarted();
        }
        flushLayer.executor.execute(flushLayer::flush);
    }
}
