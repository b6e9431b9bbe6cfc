/*
 * Adapts an AppLovin MAX rewarded ad, run by the wrapper, to the core rewarded contract. The show,
 * reward and expiration listeners are all stored on the wrapper, so this adapter holds no state
 * beyond the wrapper reference and the inherited load listener. Loading passes the wrapper a
 * callback that forwards success, with price data, or failure to the load listener. Show requests
 * go to the wrapper with or without a placement name.
 */
package com.drabenex.xmediator.mediation.applovin.internal;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationListener;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener;
import com.drabenex.xmediator.core.domain.mediation.adapters.Expirable;
import com.drabenex.xmediator.core.domain.mediation.adapters.ShowableFromAdSpace;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;
import com.drabenex.xmediator.core.domain.rewarded.RewardListener;
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppLovinRewardedAdapter extends RewardedAdapter implements ShowableFromAdSpace, Expirable {
    @NotNull
    public final AppLovinRewardedAd wrapper;

    public AppLovinRewardedAdapter(@NotNull AppLovinRewardedAd wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    @Nullable
    public final AdapterExpirationListener getExpirationListener() {
        // Read straight from the field; setting goes through expirationState.setListener instead.
        return this.wrapper.expirationState.listener;
    }

    @Override
    @Nullable
    public final RewardListener getRewardListener() {
        // The reward listener is kept on the wrapper, so a listener set here is the same one the
        // wrapper holds.
        return this.wrapper.rewardListener;
    }

    @Override
    @Nullable
    public final AdapterShowListener getShowListener() {
        return this.wrapper.showListener;
    }

    @Override
    public final boolean isReady() {
        return this.wrapper.isReady();
    }

    @Override
    public final void onDestroy() {
        this.wrapper.destroy();
    }

    @Override
    public final void onLoad() {
        // Each branch fetches the load listener when the result arrives, so one set after onLoad
        // still gets it; with none set the result is dropped.
        this.wrapper.startLoad(new AppLovinRewardedAd.LoadCallback() {
            @Override
            public final void onLoadFailed(AdapterLoadError.RequestFailed error) {
                LoadableListener listener = getLoadListener();
                if (listener != null) {
                    listener.onFailedToLoad(error);
                }
            }

            @Override
            public final void onLoaded(MaxAd ad) {
                LoadableListener listener = getLoadListener();
                if (listener != null) {
                    // Extras hold the single key "reported_ecpm" with AdInfoUtils' price for the
                    // ad as a Float, beside creative id and network name.
                    listener.onLoaded(new AdapterLoadInfo(
                            ad.getCreativeId(), ad.getNetworkName(), MapsKt.mapOf(TuplesKt.to("reported_ecpm", Float.valueOf(AdInfoUtils.getPrice(ad))))
                    ));
                }
            }
        });
    }

    @Override
    public final void onShowed(@NotNull Activity activity) {
        // Passes null as the placement; the overload below forwards the caller's name.
        this.wrapper.showAd(activity, null);
    }

    @Override
    public final void onShowed(@NotNull Activity activity, @NotNull String placementName) {
        this.wrapper.showAd(activity, placementName);
    }

    @Override
    public final void setExpirationListener(@Nullable AdapterExpirationListener listener) {
        this.wrapper.expirationState.setListener(listener);
    }

    @Override
    public final void setShowListener(@Nullable AdapterShowListener showListener) {
        this.wrapper.showListener = showListener;
    }

    @Override
    public final void setRewardListener(@Nullable RewardListener rewardListener) {
        this.wrapper.rewardListener = rewardListener;
    }
}
