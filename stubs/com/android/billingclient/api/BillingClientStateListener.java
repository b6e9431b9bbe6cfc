/* Stands in for Play Billing's BillingClientStateListener (com.android.billingclient.api): the connection's outcome. */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingServiceDisconnected();

    void onBillingSetupFinished(BillingResult billingResult);
}
