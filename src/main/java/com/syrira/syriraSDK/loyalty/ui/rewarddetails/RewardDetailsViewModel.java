/*
 * The reward group screen's data: its title, background and points text, the group's rewards and
 * the user's points; the redeem flow (the reward's confirmation content, the redemption, its
 * outcome) and whether the redeem dialog is open.
 */
package com.syrira.syriraSDK.loyalty.ui.rewarddetails;

import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.syrira.syriraSDK.Syrira;
import com.syrira.syriraSDK.api.ApiCallback;
import com.syrira.syriraSDK.api.JSONEventListener;
import com.syrira.syriraSDK.core.network.client.ApiResponse;
import com.syrira.syriraSDK.core.network.client.NetworkManager;
import com.syrira.syriraSDK.loyalty.model.base.WPStyle;
import com.syrira.syriraSDK.loyalty.model.base.WPText;
import com.syrira.syriraSDK.loyalty.model.loyalty.Reward;
import com.syrira.syriraSDK.loyalty.model.loyalty.RewardGroupContent;
import com.syrira.syriraSDK.loyalty.model.transaction.LoyTransaction;
import com.syrira.syriraSDK.utils.json.JsonUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

public class RewardDetailsViewModel extends ViewModel {
    final ContentRepository contentRepository;
    final RedeemRepository redeemRepository;

    long currentLoyaltyPoints;
    String selectedRewardId = "";
    JSONObject redeemPayload;

    final MutableLiveData<WPText> titleData = new MutableLiveData<>();
    final MutableLiveData<WPStyle> backgroundData = new MutableLiveData<>();
    final MutableLiveData<WPText> pointsTextData = new MutableLiveData<>();
    final MutableLiveData<List<Reward>> rewardGroupData = new MutableLiveData<>();
    final MutableLiveData<HashMap<String, Object>> renderState = new MutableLiveData<>();
    final MutableLiveData<JSONObject> redeemDialogData = new MutableLiveData<>();
    final MutableLiveData<Pair<String, ApiResponse>> rewardState = new MutableLiveData<>();
    final MutableLiveData<Boolean> progressState = new MutableLiveData<>();
    final MutableLiveData<Boolean> redeemDialogVisible = new MutableLiveData<>(false);

    private RewardGroupContent content;
    private List<Reward> rewards;

    public RewardDetailsViewModel(NetworkManager networkManager) {
        contentRepository = new ContentRepository(networkManager);
        redeemRepository = new RedeemRepository(networkManager);
    }

    /**
     * Loads the group's rewards; the list shows once they are there.
     */
    void fetchRewardGroup(String rewardGroupId) {
        progressState.setValue(true);
        contentRepository.fetch(rewardGroupId, "REWARD_GROUP", new ApiCallback() {
            @Override
            public void onSuccess(Object result, ApiResponse response) {
                rewards = JsonUtils.gson().fromJson(response.getBody(), RewardGroupContent.class).getRewards();
                rewardGroupData.postValue(rewards);
                progressState.postValue(false);
                render();
            }

            @Override
            public void onError(ApiResponse response) {
                progressState.postValue(false);
                rewardState.postValue(new Pair<>("failed", response));
            }
        });
    }

    /**
     * Shows what is loaded: the header whenever there is content, the rewards once fetched.
     */
    private synchronized void render() {
        if (content == null) {
            return;
        }
        HashMap<String, Object> state = new HashMap<>();
        state.put("title", content.getTitle());
        state.put("background", content.getBackground());
        if (content.getPointsText() != null) {
            state.put("points", new Pair<>(currentLoyaltyPoints, content.getPointsText()));
        }
        if (rewards != null) {
            state.put("rewards", rewards);
        }
        renderState.postValue(state);
    }

    /**
     * The group's texts and the user's points.
     */
    static class RewardGroupCallback implements ApiCallback {
        private final RewardDetailsViewModel viewModel;

        RewardGroupCallback(RewardDetailsViewModel viewModel) {
            this.viewModel = viewModel;
        }

        @Override
        public void onSuccess(Object result, ApiResponse response) {
            RewardGroupContent content = JsonUtils.gson().fromJson(response.getBody(), RewardGroupContent.class);
            viewModel.content = content;
            viewModel.currentLoyaltyPoints = content.getCurrentPoints();
            viewModel.titleData.postValue(content.getTitle());
            viewModel.backgroundData.postValue(content.getBackground());
            viewModel.pointsTextData.postValue(content.getPointsText());
            viewModel.render();
        }

        @Override
        public void onError(ApiResponse response) {
            viewModel.rewardState.postValue(new Pair<>("failed", response));
        }
    }

    /**
     * The chosen reward's confirmation content, for the redeem dialog.
     */
    static class RewardCallback implements ApiCallback {
        private final RewardDetailsViewModel viewModel;

        RewardCallback(RewardDetailsViewModel viewModel) {
            this.viewModel = viewModel;
        }

        @Override
        public void onSuccess(Object result, ApiResponse response) {
            viewModel.redeemDialogData.postValue((JSONObject) result);
        }

        @Override
        public void onError(ApiResponse response) {
            viewModel.redeemDialogVisible.postValue(false);
            viewModel.rewardState.postValue(new Pair<>("failed", response));
        }
    }

    /**
     * The redemption's outcome: the host app is asked to grant the item, the new balance is kept,
     * and the result says whether points or a reward were paid out.
     */
    static class RedeemCallback implements JSONEventListener {
        private final RewardDetailsViewModel viewModel;

        RedeemCallback(RewardDetailsViewModel viewModel) {
            this.viewModel = viewModel;
        }

        @Override
        public void onSuccess(JSONObject result) {
            viewModel.redeemPayload = result;
            viewModel.currentLoyaltyPoints = result.optLong("balance", viewModel.currentLoyaltyPoints);
            JSONObject transaction = result.optJSONObject("transaction");
            if (transaction != null) {
                Syrira.getInstance().setRewardInProgress(
                        JsonUtils.gson().fromJson(transaction.toString(), LoyTransaction.class));
            }
            viewModel.rewardState.postValue(new Pair<>("points".equals(result.optString("rewardType"))
                    ? "completed_points" : "completed_reward", null));
        }

        @Override
        public void onError() {
            viewModel.rewardState.postValue(new Pair<>("failed", null));
        }
    }
}
