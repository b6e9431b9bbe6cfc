/* Stands in for Play Billing's AcknowledgePurchaseResponseListener (com.android.billingclient.api): an acknowledgement's outcome. */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
