/*
 * The host app's part of a loyalty redemption: it grants the redeemable item, then reports the
 * outcome with Syrira.redemptionIsCompleted.
 */
package com.syrira.syriraSDK.api;

import com.syrira.syriraSDK.loyalty.model.transaction.Redeemable;

public interface RedeemListener {
    void redeemCallback(Redeemable redeemable, String redemptionId, long amount);
}
