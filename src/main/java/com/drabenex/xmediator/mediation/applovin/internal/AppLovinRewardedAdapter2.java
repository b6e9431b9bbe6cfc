/*
 * Presents an already prepared AppLovinRewardedAd, reached as the adapter of the BannerAdLoader
 * passed in through RewardedParams, as a RewardedAdapter. Readiness, showing and the reward and
 * show listeners all go straight to that adapter. Load info pushed by the loader is buffered and
 * handed out once by getUpdatedLoadInfo. onLoad does not request an ad. It only reports whether
 * the adapter is already ready.
 */
package com.drabenex.xmediator.mediation.applovin.internal;

import android.app.Activity;

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener;
import com.drabenex.xmediator.core.domain.mediation.MediationAdapterProperty;
import com.drabenex.xmediator.core.domain.mediation.adapters.AdapterLoadInfoProvider;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;
import com.drabenex.xmediator.core.domain.rewarded.RewardListener;
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppLovinRewardedAdapter2 extends RewardedAdapter
        implements AdapterLoadInfoProvider {

    @NotNull
    public final BannerAdLoader applovinAd;
    /**
     * Unchanged until the loader pushes info, and reset to Unchanged on each read.
     */
    @NotNull
    public MediationAdapterProperty<AdapterLoadInfo> updatedLoadInfo =
            MediationAdapterProperty.Unchanged.INSTANCE;

    public AppLovinRewardedAdapter2(@NotNull RewardedParams params) {
        super();
        BannerAdLoader loader = params.rewarded;
        this.applovinAd = loader;
        // Each push replaces any unread value, so only the latest load info is kept.
        loader.loadInfoListener = adapterLoadInfo -> {
            this.updatedLoadInfo = new MediationAdapterProperty.Updated<>(adapterLoadInfo);
            return Unit.INSTANCE;
        };
    }

    @Override
    @Nullable
    public final RewardListener getRewardListener() {
        return this.applovinAd.adapter.getRewardListener();
    }

    @Override
    @Nullable
    public final AdapterShowListener getShowListener() {
        return this.applovinAd.adapter.getShowListener();
    }

    @NotNull
    @Override
    public final MediationAdapterProperty<AdapterLoadInfo> getUpdatedLoadInfo() {
        MediationAdapterProperty<AdapterLoadInfo> result = this.updatedLoadInfo;
        // The value is read once: a second call with no new push returns Unchanged.
        this.updatedLoadInfo = MediationAdapterProperty.Unchanged.INSTANCE;
        return result;
    }

    @Override
    public final boolean isReady() {
        return this.applovinAd.adapter.isReady();
    }

    @Override
    public final void onDestroy() {
        this.applovinAd.loadInfoListener = null;
        this.applovinAd.adapter.destroy();
    }

    @Override
    public final void onLoad() {
        MaxBidSuccess loadedAd;
        AppLovinRewardedAd ad = this.applovinAd.adapter;
        if (ad.isReady()) {
            LoadableListener listener = getLoadListener();
            AdapterLoadInfo loadInfo;
            if (listener != null) {
                loadedAd = this.applovinAd.loadedAd;
                if (loadedAd != null) {
                    // The loaded ecpm is reported as a Float under "reported_ecpm", together with
                    // the creative id and network name.
                    loadInfo = new AdapterLoadInfo(loadedAd.creativeId, loadedAd.networkName,
                            MapsKt.mapOf(TuplesKt.to("reported_ecpm", Float.valueOf(loadedAd.ecpm))));
                } else {
                    // When no loaded ad has been recorded, a successful load is still reported,
                    // with every field null.
                    loadInfo = new AdapterLoadInfo(null, null, null);
                }
                listener.onLoaded(loadInfo);
                return;
            }
            return;
        }
        LoadableListener listener2 = getLoadListener();
        if (listener2 != null) listener2.onFailedToLoad(AdapterLoadError.Unexpected.INSTANCE);
    }

    @Override
    public final void onShowed(@NotNull Activity activity) {
        this.applovinAd.adapter.showAd(activity, null);
    }

    @Override
    public final void setRewardListener(@Nullable RewardListener rewardListener) {
        this.applovinAd.adapter.setRewardListener(rewardListener);
    }

    @Override
    public final void setShowListener(@Nullable AdapterShowListener showListener) {
        this.applovinAd.adapter.setShowListener(showListener);
    }
}
