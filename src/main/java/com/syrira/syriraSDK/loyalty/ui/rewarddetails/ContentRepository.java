/*
 * Fetches the screen content of loyalty items (reward groups, rewards) from the backend.
 */
package com.syrira.syriraSDK.loyalty.ui.rewarddetails;

import com.syrira.syriraSDK.api.ApiCallback;
import com.syrira.syriraSDK.core.network.client.NetworkManager;

public class ContentRepository {
    private final NetworkManager networkManager;

    ContentRepository(NetworkManager networkManager) {
        this.networkManager = networkManager;
    }

    public void fetch(String id, String type, ApiCallback callback) {
        networkManager.content(type, id, callback);
    }
}
