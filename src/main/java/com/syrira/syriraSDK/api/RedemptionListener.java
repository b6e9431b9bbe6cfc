/*
 * Told how a redemption ended: completed by the host app, or failed by its timeout.
 */
package com.syrira.syriraSDK.api;

import com.syrira.syriraSDK.loyalty.model.transaction.LoyTransaction;

public interface RedemptionListener {
    void onRedemptionCompleted(boolean isSuccessful, String redemptionId, LoyTransaction transaction);
}
