/*
 * Adapts an AppLovin MAX interstitial, run by the wrapper controller, to the core interstitial
 * contract. The show listener and the expiration state live on the wrapper, so this adapter keeps
 * no state of its own beyond the wrapper reference. Loading hands the wrapper a callback that
 * turns its success or failure into calls on the inherited load listener. Each show request goes
 * to the wrapper with or without a placement name.
 */
package com.drabenex.xmediator.mediation.applovin.internal;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationListener;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener;
import com.drabenex.xmediator.core.domain.mediation.adapters.Expirable;
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter;
import com.drabenex.xmediator.core.domain.mediation.adapters.ShowableFromAdSpace;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppLovinInterstitialAdapter extends InterstitialAdapter implements ShowableFromAdSpace, Expirable {
    @NotNull
    public final MaxInterstitialController wrapper;

    public AppLovinInterstitialAdapter(@NotNull MaxInterstitialController wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    @Nullable
    public final AdapterExpirationListener getExpirationListener() {
        // Reads the listener field directly, while the setter goes through
        // expirationState.setListener.
        return this.wrapper.expirationState.listener;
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
        // The load listener is fetched when each result arrives, so one set after onLoad is still
        // reached; with none set the result is dropped.
        this.wrapper.createAd(new MaxInterstitialController.LoadCallback() {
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
                    // The load info carries creative id, network name and an extras map whose
                    // single "reported_ecpm" entry is AdInfoUtils' price for the ad, boxed as a
                    // Float.
                    listener.onLoaded(new AdapterLoadInfo(
                            ad.getCreativeId(), ad.getNetworkName(), MapsKt.mapOf(TuplesKt.to("reported_ecpm", Float.valueOf(AdInfoUtils.getPrice(ad))))
                    ));
                }
            }
        });
    }

    @Override
    public final void onShowed(@NotNull Activity activity) {
        // Passes null as the placement; the overload below passes the caller's name.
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
}
