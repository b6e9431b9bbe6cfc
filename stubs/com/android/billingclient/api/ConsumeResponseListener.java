/* Stands in for Play Billing's ConsumeResponseListener (com.android.billingclient.api): a consumption's outcome. */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
