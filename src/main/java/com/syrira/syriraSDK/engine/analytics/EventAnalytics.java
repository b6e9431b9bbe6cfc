/*
 * The loyalty screens' analytics: which pages were seen and for how long, and the UI events on
 * them, collected and sent to the backend in one message.
 */
package com.syrira.syriraSDK.engine.analytics;

import android.os.SystemClock;

import com.syrira.syriraSDK.core.data.ApplicationData;
import com.syrira.syriraSDK.core.data.SessionHandler;
import com.syrira.syriraSDK.core.data.UserData;
import com.syrira.syriraSDK.core.network.client.NetworkManager;
import com.syrira.syriraSDK.engine.events.EventBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class EventAnalytics {
    private final NetworkManager networkManager;
    private JSONArray events = new JSONArray();
    private String page;
    private long pageStart;

    public EventAnalytics(NetworkManager networkManager, SessionHandler sessionHandler, UserData userData,
                          ApplicationData applicationData) {
        this.networkManager = networkManager;
    }

    /**
     * Ends the page shown so far and starts timing this one.
     */
    public synchronized void logPage(String name) {
        endPage();
        page = name;
        pageStart = SystemClock.elapsedRealtime();
    }

    public synchronized void endPage() {
        if (page == null) {
            return;
        }
        record("PAGE_VIEW", page, SystemClock.elapsedRealtime() - pageStart);
        page = null;
    }

    public synchronized void logEvent(String name) {
        record(name, page, 0);
    }

    /**
     * Sends what was collected since the last call, if anything.
     */
    public synchronized void sendEvents() {
        if (events.length() == 0) {
            return;
        }
        JSONObject payload = new JSONObject();
        try {
            payload.put("events", events);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        events = new JSONArray();
        networkManager.sendRequest(EventBuilder.customEvent(payload, "LOYALTY_ANALYTICS"));
    }

    private void record(String name, String page, long durationMs) {
        try {
            events.put(new JSONObject().put("name", name).put("page", page).put("duration", durationMs)
                    .put("timestamp", System.currentTimeMillis()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
