/*
 * The achievements screen's data: the achievement's header and its rewards, those still to claim
 * and those claimed, and the outcome of claiming one.
 */
package com.syrira.syriraSDK.loyalty.ui.achievement;

import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.syrira.syriraSDK.Syrira;
import com.syrira.syriraSDK.api.ApiCallback;
import com.syrira.syriraSDK.api.JSONEventListener;
import com.syrira.syriraSDK.core.network.client.ApiResponse;
import com.syrira.syriraSDK.core.network.client.NetworkManager;
import com.syrira.syriraSDK.loyalty.model.loyalty.Reward;
import com.syrira.syriraSDK.loyalty.model.loyalty.RewardGroupContent;
import com.syrira.syriraSDK.loyalty.model.start.ListStyle;
import com.syrira.syriraSDK.utils.json.JsonUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AchievementViewModel extends ViewModel {
    private final NetworkManager networkManager;
    final MutableLiveData<Boolean> refreshing = new MutableLiveData<>(false);
    final MutableLiveData<Boolean> loadingData = new MutableLiveData<>();
    final MutableLiveData<HashMap<String, Object>> headerData = new MutableLiveData<>();
    final MutableLiveData<Pair<String, ApiResponse>> stateData = new MutableLiveData<>();
    public final MutableLiveData<List<Reward>> available = new MutableLiveData<>();
    public final MutableLiveData<List<Reward>> history = new MutableLiveData<>();
    /**
     * The backend's answer to the last claim.
     */
    JSONObject jsonData;
    public ListStyle listStyle;
    public int layout;

    public AchievementViewModel(NetworkManager networkManager) {
        this.networkManager = networkManager;
    }

    void setLoyaltyConfig(ListStyle listStyle, int layout) {
        this.listStyle = listStyle;
        this.layout = layout;
    }

    /**
     * Reports the achievement as seen (status active), then loads its reward groups.
     */
    void activateOffer(String achievementId, List<String> rewardGroupIds) {
        Syrira.getInstance().statusUpdateRequest(achievementId, "active");
        load(rewardGroupIds);
    }

    /**
     * Loads every reward group; the header comes from the first, the rewards from all of them.
     */
    void load(final List<String> rewardGroupIds) {
        if (rewardGroupIds == null || rewardGroupIds.isEmpty()) {
            return;
        }
        loadingData.setValue(true);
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
                    stateData.postValue(new Pair<>("failed", response));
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
        List<Reward> toClaim = new ArrayList<>();
        List<Reward> claimed = new ArrayList<>();
        for (RewardGroupContent content : contents) {
            if (content == null) {
                continue;
            }
            for (Reward reward : content.getRewards()) {
                ("claimed".equals(reward.getStatus()) ? claimed : toClaim).add(reward);
            }
        }
        HashMap<String, Object> header = new HashMap<>();
        header.put("title", contents[0] == null ? null : contents[0].getTitle());
        header.put("background", contents[0] == null ? null : contents[0].getBackground());
        header.put("available", toClaim.size());
        header.put("history", claimed.size());
        available.postValue(toClaim);
        history.postValue(claimed);
        headerData.postValue(header);
        loadingData.postValue(false);
    }

    /**
     * Claims a completed achievement reward; the answer says whether it paid points or a reward.
     */
    public void claim(Reward reward) {
        loadingData.setValue(true);
        networkManager.startRedemption("achievements", reward.getId(), new JSONEventListener() {
            @Override
            public void onSuccess(JSONObject result) {
                jsonData = result;
                loadingData.postValue(false);
                stateData.postValue(new Pair<>("points".equals(result.optString("rewardType"))
                        ? "completed_points" : "completed_reward", null));
            }

            @Override
            public void onError() {
                loadingData.postValue(false);
                stateData.postValue(new Pair<>("failed", null));
            }
        });
    }
}
