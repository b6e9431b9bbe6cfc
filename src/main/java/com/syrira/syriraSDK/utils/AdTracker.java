/*
 * Counts how often each Syrira interstitial was opened in this process, so that ad requests can
 * tell the backend what the user has already seen.
 */
package com.syrira.syriraSDK.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AdTracker {
    private final Map<String, Integer> openedCounts = new HashMap<>();

    public synchronized void onOpened(String adId) {
        Integer count = openedCounts.get(adId);
        openedCounts.put(adId, count == null ? 1 : count + 1);
    }

    public synchronized JSONObject openedCounts() {
        JSONObject counts = new JSONObject();
        for (Map.Entry<String, Integer> entry : openedCounts.entrySet()) {
            try {
                counts.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return counts;
    }
}
