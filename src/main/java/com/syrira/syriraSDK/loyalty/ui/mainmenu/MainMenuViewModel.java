/*
 * The loyalty home screen's data: the user's points (current, lifetime, and earned since the last
 * visit) and the offers, sorted by where the screen shows them (featured, tiles, earn, spend).
 */
package com.syrira.syriraSDK.loyalty.ui.mainmenu;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.syrira.syriraSDK.api.JSONEventListener;
import com.syrira.syriraSDK.core.data.SessionHandler;
import com.syrira.syriraSDK.core.network.client.NetworkManager;
import com.syrira.syriraSDK.loyalty.model.loyalty.Offer;
import com.syrira.syriraSDK.utils.json.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MainMenuViewModel extends ViewModel {
    private static final String LAST_SEEN_POINTS = "loyalty_last_seen_points";
    private final NetworkManager networkManager;
    private final SessionHandler sessionHandler;

    final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    final MutableLiveData<List<Offer>> featuredOffers = new MutableLiveData<>();
    final MutableLiveData<List<Offer>> tacticTiles = new MutableLiveData<>();
    final MutableLiveData<List<Offer>> earnOffers = new MutableLiveData<>();
    final MutableLiveData<List<Offer>> spendOffers = new MutableLiveData<>();
    final MutableLiveData<Long> currentPoints = new MutableLiveData<>();
    final MutableLiveData<Long> latestPoints = new MutableLiveData<>();
    final MutableLiveData<Long> totalPoints = new MutableLiveData<>();
    /**
     * The time of the latest tick of the screen's one-second ticker.
     */
    final MutableLiveData<Long> timerTick = new MutableLiveData<>();
    final OfferTracker tracker = new OfferTracker();
    boolean cardOpenTracked;

    public MainMenuViewModel(NetworkManager networkManager, SessionHandler sessionHandler) {
        this.networkManager = networkManager;
        this.sessionHandler = sessionHandler;
    }

    void loadData() {
        loading.setValue(true);
        HashMap<String, String> levels = new HashMap<>();
        levels.put("assetLevel", "2");
        networkManager.loyalty(levels, new JSONEventListener() {
            @Override
            public void onSuccess(JSONObject loyalty) {
                JSONObject points = loyalty.optJSONObject("points");
                long current = points == null ? 0 : points.optLong("current");
                long lastSeen = sessionHandler.getLong(LAST_SEEN_POINTS, current);
                sessionHandler.putLong(LAST_SEEN_POINTS, current);
                currentPoints.postValue(current);
                latestPoints.postValue(Math.max(0, current - lastSeen));
                totalPoints.postValue(points == null || !points.has("total") ? null : points.optLong("total"));

                JSONArray offers = loyalty.optJSONArray("offers");
                List<Offer> all = offers == null ? new ArrayList<>()
                        : Arrays.asList(JsonUtils.gson().fromJson(offers.toString(), Offer[].class));
                featuredOffers.postValue(placed(all, "FEATURED"));
                tacticTiles.postValue(placed(all, "TACTIC"));
                earnOffers.postValue(placed(all, "EARN"));
                spendOffers.postValue(placed(all, "SPEND"));
                loading.postValue(false);
            }

            @Override
            public void onError() {
                loading.postValue(false);
            }
        });
    }

    private static List<Offer> placed(List<Offer> offers, String placement) {
        List<Offer> placed = new ArrayList<>();
        for (Offer offer : offers) {
            if (placement.equals(offer.getPlacement())) {
                placed.add(offer);
            }
        }
        return placed;
    }
}
