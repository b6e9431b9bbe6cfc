/*
 * The reward being redeemed and the redemption's record.
 */
package com.syrira.syriraSDK.loyalty.model.transaction;

import com.syrira.syriraSDK.loyalty.model.loyalty.Reward;

public class Redeem {
    private Reward reward;
    private Redemption redemption;

    public Reward getReward() {
        return reward;
    }

    public Redemption getRedemption() {
        return redemption;
    }
}
