/*
 * Starts the redemption of a reward at the backend.
 */
package com.syrira.syriraSDK.loyalty.ui.rewarddetails;

import com.syrira.syriraSDK.core.network.client.NetworkManager;

public class RedeemRepository {
    private final NetworkManager networkManager;

    RedeemRepository(NetworkManager networkManager) {
        this.networkManager = networkManager;
    }

    public void redeem(String rewardId, RewardDetailsViewModel.RedeemCallback callback) {
        networkManager.startRedemption("rewards", rewardId, callback);
    }
}
