/*
 * Sends the stored events to the backend in batches, one batch at a time, and hands each answer in
 * the reply to the listener waiting for it: by the message's clientId, or by the answer's type.
 */
package com.syrira.syriraSDK.engine.flush;

import com.syrira.syriraSDK.api.ApiCallback;
import com.syrira.syriraSDK.api.EventListener;
import com.syrira.syriraSDK.api.LoyaltyListener;
import com.syrira.syriraSDK.api.NotificationBalanceListener;
import com.syrira.syriraSDK.api.NotificationListener;
import com.syrira.syriraSDK.api.RewardUnlockListener;
import com.syrira.syriraSDK.api.StringListener;
import com.syrira.syriraSDK.core.data.database.DatabaseLayer;
import com.syrira.syriraSDK.core.network.client.ApiResponse;
import com.syrira.syriraSDK.core.network.client.NetworkManager;
import com.syrira.syriraSDK.engine.config.StartConfigCallback;
import com.syrira.syriraSDK.utils.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.Semaphore;

public class FlushLayer {
    private static final int BATCH_SIZE = 50;

    public StartConfigCallback startConfigCallback;
    public DatabaseLayer databaseLayer;
    public ScheduledThreadPoolExecutor executor;
    public NetworkManager networkManager;
    public ListenerRegistry listenerRegistry;
    /**
     * Held while a batch is on its way, so batches never overlap.
     */
    public Semaphore semaphore;
    public List<String> adTypeNames;

    public EventListener<?> inventoryListener;
    public EventListener<?> scratchListener;
    public EventListener<?> offerTagListener;
    public EventListener<?> adTagListener;
    public EventListener<?> offersListener;
    public EventListener<?> userStatusListener;
    public NotificationListener notificationListener;
    public NotificationBalanceListener balanceListener;
    public LoyaltyListener loyaltyListener;
    public RewardUnlockListener rewardUnlockListener;

    /**
     * Sends the oldest stored events. While a batch is on its way this returns at once; the
     * batch's answer flushes again, so events stored meanwhile follow it. Events stay stored until
     * the backend has taken them.
     */
    public void flush() {
        if (!semaphore.tryAcquire()) {
            return;
        }
        final LinkedHashMap<Long, JSONObject> messages = databaseLayer.oldest(BATCH_SIZE);
        if (messages.isEmpty()) {
            semaphore.release();
            return;
        }
        JSONObject batch = new JSONObject();
        try {
            batch.put("messages", new JSONArray(messages.values()));
        } catch (JSONException e) {
            semaphore.release();
            throw new IllegalStateException(e);
        }
        Logger.debug("Flushing " + messages.size() + " events");
        networkManager.sendEvents(batch, new ApiCallback() {
            @Override
            public void onSuccess(Object result, ApiResponse response) {
                executor.execute(() -> {
                    try {
                        databaseLayer.delete(new ArrayList<>(messages.keySet()));
                        dispatch((JSONObject) result);
                    } finally {
                        semaphore.release();
                    }
                    flush();
                });
            }

            @Override
            public void onError(ApiResponse response) {
                semaphore.release();
                Logger.warn("Events not sent (" + response.getCode() + "): " + response.getMessage());
                // The backend no longer knows this session: it is started again.
                if (response.getCode() == 401 && startConfigCallback != null) {
                    startConfigCallback.start();
                }
            }
        });
    }

    private void dispatch(JSONObject result) {
        JSONArray answers = result.optJSONArray("responses");
        if (answers == null) {
            return;
        }
        for (int i = 0; i < answers.length(); i++) {
            JSONObject answer = answers.optJSONObject(i);
            if (answer == null) {
                continue;
            }
            JSONObject payload = answer.optJSONObject("payload");
            boolean failed = answer.has("error") || payload == null;
            Set<EventListener<?>> waiting = listenerRegistry.remove(answer.optString("clientId"));
            if (waiting != null) {
                for (EventListener<?> listener : waiting) {
                    deliver(listener, payload, failed);
                }
            } else {
                waiting = Collections.emptySet();
            }
            switch (answer.optString("type")) {
                case "OFFERS":
                    deliver(offersListener, waiting, payload, failed);
                    break;
                case "USER_STATUS":
                    deliver(userStatusListener, waiting, payload, failed);
                    break;
                case "INVENTORY":
                    deliver(inventoryListener, waiting, payload, failed);
                    break;
                case "SCRATCH":
                    deliver(scratchListener, waiting, payload, failed);
                    break;
                case "OFFER_TAG":
                    deliver(offerTagListener, waiting, payload, failed);
                    break;
                case "AD_TAG":
                    if (payload != null && adTypeNames != null && adTypeNames.contains(payload.optString("adType"))) {
                        deliver(adTagListener, waiting, payload, failed);
                    }
                    break;
                case "BALANCE":
                    if (balanceListener != null && !failed) {
                        balanceListener.onBalanceIncreased(payload.optLong("balance"));
                    }
                    break;
                case "REWARD_UNLOCKED":
                    if (rewardUnlockListener != null && !failed) {
                        rewardUnlockListener.onRewardUnlocked(payload);
                    }
                    break;
                case "NOTIFICATIONS":
                    if (notificationListener != null && !failed) {
                        notificationListener.onNotificationsChanged(payload.optInt("total"));
                    }
                    break;
                case "LOYALTY":
                    if (loyaltyListener != null && !failed) {
                        loyaltyListener.onLoyaltyStatusChanged(payload.optBoolean("enabled"));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Answers a listener kept for the answer's type, unless it already had the answer by clientId.
     */
    private static void deliver(EventListener<?> listener, Set<EventListener<?>> answered, JSONObject payload,
                                boolean failed) {
        if (!answered.contains(listener)) {
            deliver(listener, payload, failed);
        }
    }

    /**
     * A StringListener gets the payload's JSON text, any other listener the JSON object.
     */
    @SuppressWarnings("unchecked")
    private static void deliver(EventListener<?> listener, JSONObject payload, boolean failed) {
        if (listener == null) {
            return;
        }
        if (failed) {
            listener.onError();
        } else if (listener instanceof StringListener) {
            ((StringListener) listener).onSuccess(payload.toString());
        } else {
            ((EventListener<Object>) listener).onSuccess(payload);
        }
    }
}
