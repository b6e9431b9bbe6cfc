/* Stands in for Play Billing's PurchasesUpdatedListener (com.android.billingclient.api): a purchase flow's outcome. */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
