/*
 * The earn-points screen's data: the header of the first reward group and the ways to win points
 * from all of them.
 */
package com.syrira.syriraSDK.loyalty.ui.earnpoints;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.syrira.syriraSDK.api.ApiCallback;
import com.syrira.syriraSDK.core.network.client.ApiResponse;
import com.syrira.syriraSDK.core.network.client.NetworkManager;
import com.syrira.syriraSDK.loyalty.model.loyalty.Item;
import com.syrira.syriraSDK.loyalty.model.loyalty.Reward;
import com.syrira.syriraSDK.loyalty.model.loyalty.RewardGroupContent;
import com.syrira.syriraSDK.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EarnPointsViewModel extends ViewModel {
    private final NetworkManager networkManager;
    final MutableLiveData<HashMap<String, Object>> headerData = new MutableLiveData<>();
    final MutableLiveData<Boolean> progress = new MutableLiveData<>();

    public EarnPointsViewModel(NetworkManager networkManager) {
        this.networkManager = networkManager;
    }

    void loadRewards(final List<String> rewardGroupIds) {
        progress.setValue(true);
        final RewardGroupContent[] contents = new RewardGroupContent[rewardGroupIds.size()];
        final int[] answered = {0};
        for (int i = 0; i < rewardGroupIds.size(); i++) {
            final int index = i;
            networkManager.content("REWARD_GROUP", rewardGroupIds.get(i), new ApiCallback() {
                @Override
                public void onSuccess(Object result, ApiResponse response) {
                    contents[index] = JsonUtils.gson().fromJson(response.getBody(), RewardGroupContent.class);
                    done();
                }

                @Override
                public void onError(ApiResponse response) {
                    done();
                }

                private void done() {
                    synchronized (contents) {
                        if (++answered[0] == contents.length) {
                            publish(contents);
                        }
                    }
                }
            });
        }
    }

    private void publish(RewardGroupContent[] contents) {
        List<Reward> ways = new ArrayList<>();
        for (RewardGroupContent content : contents) {
            if (content != null) {
                ways.addAll(content.getRewards());
            }
        }
        HashMap<String, Object> header = new HashMap<>();
        header.put("title", contents[0] == null ? null : contents[0].getTitle());
        header.put("background", contents[0] == null ? null : contents[0].getBackground());
        header.put("howToWin", new Item(ways));
        headerData.postValue(header);
        progress.postValue(false);
    }
}
