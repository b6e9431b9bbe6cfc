/*
 * Stands in for Play Billing's Purchase (com.android.billingclient.api): a purchase as the store
 * reports it, read from its JSON (orderId, packageName, productId(s), purchaseTime, purchaseState 0
 * purchased / 4 pending, purchaseToken, quantity, acknowledged) and signed by the store. Two
 * purchases are equal when their JSON and signature are.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String mOriginalJson;
    private final String mSignature;
    private final JSONObject mJson;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
        mJson = new JSONObject(jsonPurchaseInfo);
    }

    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    public String getOrderId() {
        String orderId = mJson.optString("orderId");
        return orderId.isEmpty() ? null : orderId;
    }

    public String getPackageName() {
        return mJson.optString("packageName");
    }

    public List<String> getProducts() {
        List<String> products = new ArrayList<>();
        JSONArray ids = mJson.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                products.add(ids.optString(i));
            }
        } else if (mJson.has("productId")) {
            products.add(mJson.optString("productId"));
        }
        return products;
    }

    public long getPurchaseTime() {
        return mJson.optLong("purchaseTime");
    }

    public int getPurchaseState() {
        return mJson.optInt("purchaseState", 1) == 4 ? PurchaseState.PENDING : PurchaseState.PURCHASED;
    }

    public String getPurchaseToken() {
        return mJson.optString("purchaseToken");
    }

    public int getQuantity() {
        return mJson.optInt("quantity", 1);
    }

    public boolean isAcknowledged() {
        return mJson.optBoolean("acknowledged", true);
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Purchase && mOriginalJson.equals(((Purchase) other).mOriginalJson)
                && String.valueOf(mSignature).equals(String.valueOf(((Purchase) other).mSignature));
    }

    @Override
    public int hashCode() {
        return mOriginalJson.hashCode();
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + mOriginalJson;
    }
}
