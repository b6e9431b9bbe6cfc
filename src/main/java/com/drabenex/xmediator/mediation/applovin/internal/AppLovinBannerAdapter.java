/*
 * Adapts an AppLovin banner, built and owned by the wrapper, to the core banner contract.
 * Listeners and placement updates pass straight through to the wrapper. The view and the
 * impression-aware flag are copied at construction and then kept here, so changing them here does
 * not change the wrapper. Each successful load reports creative id, network name and reported eCPM
 * to the load listener, then refreshes the cached view from the wrapper.
 */
package com.drabenex.xmediator.mediation.applovin.internal;

import android.view.View;

import com.applovin.mediation.MaxAd;
import com.drabenex.xmediator.core.domain.banner.AdSpaceUpdatable;
import com.drabenex.xmediator.core.domain.banner.BannerAdapter;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationListener;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener;
import com.drabenex.xmediator.core.domain.mediation.adapters.Expirable;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppLovinBannerAdapter implements BannerAdapter, AdSpaceUpdatable, Expirable {
    @NotNull
    public final ApplovinBannerAdapter wrapper;
    /**
     * Starts as the wrapper's value; the setter only changes this copy.
     */
    public boolean networkImpressionAware;
    @Nullable
    public View view;

    public AppLovinBannerAdapter(@NotNull ApplovinBannerAdapter wrapper) {
        this.wrapper = wrapper;
        this.view = wrapper.getView();
        this.networkImpressionAware = wrapper.getNetworkImpressionAware();
    }

    @Override
    public final void destroy() {
        this.wrapper.destroy();
    }

    @Override
    @Nullable
    public final AdapterExpirationListener getExpirationListener() {
        return this.wrapper.getExpirationListener();
    }

    @Override
    @Nullable
    public final LoadableListener getLoadListener() {
        return this.wrapper.getLoadListener();
    }

    @Override
    public final boolean getNetworkImpressionAware() {
        return this.networkImpressionAware;
    }

    @Override
    @Nullable
    public final AdapterShowListener getShowListener() {
        return this.wrapper.getShowListener();
    }

    @Override
    @Nullable
    public final View getView() {
        return this.view;
    }

    @Override
    public final void load() {
        // Both branches look up the load listener when they run, so a listener set after load
        // still receives the result.
        this.wrapper.createBanner(new ApplovinBannerAdapter.LoadCallback() {
            @Override
            public final void onLoadFailed(AdapterLoadError.RequestFailed error) {
                LoadableListener listener = wrapper.getLoadListener();
                if (listener != null) {
                    listener.onFailedToLoad(error);
                }
            }

            @Override
            public final void onLoaded(MaxAd ad) {
                LoadableListener listener = wrapper.getLoadListener();
                if (listener != null) {
                    // The extras map holds one entry, "reported_ecpm", with the price from
                    // AdInfoUtils boxed as a Float.
                    listener.onLoaded(new AdapterLoadInfo(
                            ad.getCreativeId(), ad.getNetworkName(), MapsKt.mapOf(TuplesKt.to("reported_ecpm", Float.valueOf(AdInfoUtils.getPrice(ad))))
                    ));
                }

                // Runs after the listener's onLoaded, so a getView call made inside that callback
                // still returns the earlier view; it runs even when no listener is set.
                setView(wrapper.getView());
            }
        });
    }

    @Override
    public final void setExpirationListener(@Nullable AdapterExpirationListener listener) {
        this.wrapper.setExpirationListener(listener);
    }

    @Override
    public final void setLoadListener(@Nullable LoadableListener listener) {
        this.wrapper.setLoadListener(listener);
    }

    @Override
    public final void setNetworkImpressionAware(boolean networkImpressionAware) {
        this.networkImpressionAware = networkImpressionAware;
    }

    @Override
    public final void setShowListener(@Nullable AdapterShowListener listener) {
        this.wrapper.setShowListener(listener);
    }

    @Override
    public final void setView(@Nullable View view) {
        this.view = view;
    }

    @Override
    public final void updateAdSpace(@Nullable String placementName) {
        // A null placement name is passed on unchanged.
        this.wrapper.updatePlacement(placementName);
    }
}
