/*
 * The verification server's answer for one purchase: besides type and status, the order
 * (transaction) id, purchase token, product id and description it verified. generateJSONRequest
 * builds the request body for a purchase from the device, app instance, game and package ids.
 */
package org.torbezo.hollywood.purchase.verification;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VerificationPurchaseResponse extends VerificationBaseReponse {

    private String mTransactionId;
    private String mPurchaseToken;
    private String mProductId;
    private String mDescription;

    public static JSONObject generateJSONRequest(String udid, String appInstanceId, String gameId, String packageName, Map<String, String> purchase) {
        Map<String, Object> request = new HashMap<>();
        request.put("udid", udid);
        request.put("appInstanceId", appInstanceId);
        request.put("gameId", gameId);
        request.put("packageName", packageName);
        request.put("purchase", new JSONObject(purchase));
        return new JSONObject(request);
    }

    @Override
    public void reset() {
        super.reset();
        mTransactionId = null;
        mPurchaseToken = null;
        mProductId = null;
        mDescription = null;
    }

    @Override
    protected void load(JSONObject json) {
        mTransactionId = json.optString("transactionId", null);
        mPurchaseToken = json.optString("purchaseToken", null);
        mProductId = json.optString("productId", null);
        mDescription = json.optString("description", "");
    }

    public boolean isVerified() {
        return getStatus() == 1;
    }

    public String getTransactionId() {
        return mTransactionId;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getDescription() {
        return mDescription;
    }

    @Override
    public String toString() {
        return super.toString() + " transactionId=" + mTransactionId + " productId=" + mProductId;
    }
}
