/*
 * Builds the SDK's events as JSON: {"type": TYPE, "payload": {...}}, and the message that wraps
 * an event with its header for the backend.
 */
package com.syrira.syriraSDK.engine.events;

import com.syrira.syriraSDK.api.StoreItem;
import com.syrira.syriraSDK.core.data.UserData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

public class EventBuilder {

    /**
     * An event of the type whose payload holds the given keys and values, in pairs.
     */
    private static JSONObject event(String type, Object... keysAndValues) {
        try {
            JSONObject payload = new JSONObject();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                payload.put((String) keysAndValues[i], keysAndValues[i + 1] == null ? JSONObject.NULL : keysAndValues[i + 1]);
            }
            return new JSONObject().put("type", type).put("payload", payload);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static JSONObject item(StoreItem item) {
        try {
            return item.toJson();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static JSONObject firstRunEvent(String downloadTimeStamp, String firstRunTimeStamp) {
        return event("FIRST_RUN", "downloadTimestamp", downloadTimeStamp, "firstRunTimestamp", firstRunTimeStamp);
    }

    public static JSONObject openEvent(UserData userData) {
        return event("OPEN", "country", userData.country, "timeZone", userData.timeZone,
                "carrier", userData.carrier, "language", userData.languageTag);
    }

    public static JSONObject timeEvent(String time) {
        return event("TIME_SPENT", "time", time);
    }

    public static JSONObject actionEvent(String action, Object extraData) {
        return event("INAPP_ACTION", "action", action, "extraData", extraData);
    }

    public static JSONObject purchaseEvent(double amount, String currency, String orderId, String productId,
                                           String purchaseToken, String description, String pricedSku,
                                           String productType, HashMap<String, String> extraData) {
        return event("PURCHASE", "amount", amount, "currency", currency, "orderId", orderId,
                "productId", productId, "purchaseToken", purchaseToken, "description", description,
                "pricedSku", pricedSku, "productType", productType,
                "extraData", extraData == null ? null : new JSONObject(extraData));
    }

    public static JSONObject purchaseIntentEvent(StoreItem item, String storeSessionId) {
        return event("PURCHASE_INTENT", "item", item(item), "storeSessionId", storeSessionId);
    }

    public static JSONObject storeImpressionEvent(String storeType, List<StoreItem> storeItems, String storeSessionId) {
        JSONArray items = new JSONArray();
        for (StoreItem storeItem : storeItems) {
            items.put(item(storeItem));
        }
        return event("STORE_IMPRESSION", "storeType", storeType, "items", items, "storeSessionId", storeSessionId);
    }

    public static JSONObject storeExitEvent(String storeType, String storeSessionId, long timeSpent) {
        return event("STORE_EXIT", "storeType", storeType, "storeSessionId", storeSessionId, "timeSpent", timeSpent);
    }

    public static JSONObject addTagEvent(String tag) {
        return event("ADD_TAG", "tag", tag);
    }

    public static JSONObject removeTagEvent(String tag) {
        return event("REMOVE_TAG", "tag", tag);
    }

    public static JSONObject balanceEvent(String balance, long amount, long currencyCode, String transactionId) {
        return event("BALANCE", "balance", balance, "amount", amount, "currencyCode", currencyCode,
                "transactionId", transactionId);
    }

    public static JSONObject customEvent(JSONObject payload, String type) {
        try {
            return new JSONObject().put("type", type).put("payload", payload);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static JSONObject loyaltyItemsQueryEvent(List<String> items, String optLevel, String cliLevel, String locLevel) {
        return event("LOYALTY_ITEMS_QUERY", "items", new JSONArray(items), "optLevel", optLevel,
                "cliLevel", cliLevel, "locLevel", locLevel);
    }

    public static JSONObject inventoryEvent(int[] invTypes, int[] itemStatuses) {
        JSONArray types = new JSONArray();
        JSONArray statuses = new JSONArray();
        if (invTypes != null) for (int type : invTypes) types.put(type);
        if (itemStatuses != null) for (int status : itemStatuses) statuses.put(status);
        return event("INVENTORY", "invTypes", types, "itemStatuses", statuses);
    }

    public static JSONObject detailsEvent(String id, String levelStage) {
        return event("DETAILS", "id", id, "levelStage", levelStage);
    }

    public static JSONObject questDetailsEvent(String questId, int levelId) {
        return event("QUEST_DETAILS", "questId", questId, "levelId", levelId);
    }

    public static JSONObject scratchEvent(String itemId) {
        return event("SCRATCH", "itemId", itemId);
    }

    public static JSONObject statusUpdateEvent(String id, String status) {
        return event("STATUS_UPDATE", "id", id, "status", status);
    }

    public static JSONObject queryEvent(String methodName, Object extraData) {
        return event("QUERY", "method", methodName, "extraData", extraData);
    }

    public static JSONObject offersEvent(List<String> tags) {
        return event("OFFERS", "tags", new JSONArray(tags));
    }

    public static JSONObject userStatusEvent(List<String> experiments) {
        return event("USER_STATUS", "experiments", new JSONArray(experiments));
    }

    public static JSONObject wrapMessage(JSONObject header, JSONObject payload) {
        try {
            return new JSONObject().put("header", header).put("event", payload);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static JSONObject createHeader(String userName, String userId, String packageName, String appToken,
                                          String sdkVersion, String timeZone, String appVersion, String clientId,
                                          String locale, String deviceId, String sessionId) {
        try {
            return new JSONObject().put("userName", userName).put("userId", userId)
                    .put("packageName", packageName).put("appToken", appToken).put("sdkVersion", sdkVersion)
                    .put("timeZone", timeZone).put("appVersion", appVersion).put("clientId", clientId)
                    .put("locale", locale).put("deviceId", deviceId).put("sessionId", sessionId)
                    .put("timestamp", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
