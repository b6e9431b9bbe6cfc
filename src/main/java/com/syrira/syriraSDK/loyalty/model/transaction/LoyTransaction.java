/*
 * A redemption the backend started: what is redeemed and how many of it.
 */
package com.syrira.syriraSDK.loyalty.model.transaction;

public class LoyTransaction {
    private Redeem redeem;
    private long amount;

    public Redeem getRedeem() {
        return redeem;
    }

    public long getAmount() {
        return amount;
    }
}
