/*
 * The scratch card screen's data: the card's detail view and state, whether it wins, the claim of
 * a win and the card's status reports.
 */
package com.syrira.syriraSDK.loyalty.ui.scratch;

import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.syrira.syriraSDK.Syrira;
import com.syrira.syriraSDK.api.ApiCallback;
import com.syrira.syriraSDK.api.JSONEventListener;
import com.syrira.syriraSDK.core.network.client.ApiResponse;
import com.syrira.syriraSDK.core.network.client.NetworkManager;
import com.syrira.syriraSDK.loyalty.model.detailviewmodel.DetailView;
import com.syrira.syriraSDK.loyalty.model.scratch.Scratch;
import com.syrira.syriraSDK.utils.json.JsonUtils;

import org.json.JSONObject;

import java.util.HashMap;

public class ScratchViewModel extends ViewModel {
    private final NetworkManager networkManager;
    final MutableLiveData<HashMap<String, Object>> dataLiveData = new MutableLiveData<>();
    final MutableLiveData<Pair<String, ApiResponse>> resultLiveData = new MutableLiveData<>();
    final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    final MutableLiveData<Boolean> claimPendingLiveData = new MutableLiveData<>();
    final MutableLiveData<Boolean> closeLiveData = new MutableLiveData<>();
    private String scratchId;
    private volatile Scratch scratch;

    public ScratchViewModel(NetworkManager networkManager) {
        this.networkManager = networkManager;
    }

    /**
     * Loads the card: its detail view ("dt") and its state ("sv").
     */
    void initialize(String id) {
        scratchId = id;
        loadingLiveData.setValue(true);
        networkManager.content("SCRATCH", id, new ApiCallback() {
            @Override
            public void onSuccess(Object result, ApiResponse response) {
                JSONObject json = (JSONObject) result;
                JSONObject detail = json.optJSONObject("detailView");
                JSONObject state = json.optJSONObject("scratch");
                HashMap<String, Object> data = new HashMap<>();
                if (detail != null) {
                    data.put("dt", JsonUtils.gson().fromJson(detail.toString(), DetailView.class));
                }
                if (state != null) {
                    scratch = JsonUtils.gson().fromJson(state.toString(), Scratch.class);
                    data.put("sv", scratch);
                }
                loadingLiveData.postValue(false);
                dataLiveData.postValue(data);
            }

            @Override
            public void onError(ApiResponse response) {
                loadingLiveData.postValue(false);
                resultLiveData.postValue(new Pair<>("failed", response));
            }
        });
    }

    public boolean isWinning() {
        Scratch current = scratch;
        return current != null && "win".equals(current.getStatus());
    }

    void updateScratchState(String id, String status) {
        Syrira.getInstance().statusUpdateScratchRequest(id, status, null);
    }

    /**
     * A win is claimed at the backend; without one, the screen closes.
     */
    void claim() {
        if (!isWinning()) {
            closeLiveData.setValue(true);
            return;
        }
        claimPendingLiveData.setValue(true);
        networkManager.startRedemption("scratch", scratchId, new JSONEventListener() {
            @Override
            public void onSuccess(JSONObject result) {
                resultLiveData.postValue(new Pair<>("points".equals(result.optString("rewardType"))
                        ? "completed_points" : "completed_reward", new ApiResponse(200, result.toString())));
            }

            @Override
            public void onError() {
                claimPendingLiveData.postValue(false);
                resultLiveData.postValue(new Pair<>("failed", new ApiResponse(0, "claim failed")));
            }
        });
    }
}
