/*
 * Adapts a cached ad loader to the mediation interstitial contract. The constructor takes the
 * loader's cachedAd state and registers a callback that records load info. onLoad reports success
 * or failure from whether the wrapped adapter is ready, and show, readiness, show listener and
 * destroy calls are forwarded to that adapter. Load info is handed out once: the callback stores
 * it as Updated, and getUpdatedLoadInfo returns it and resets it to Unchanged.
 */
package com.drabenex.xmediator.mediation.applovin.internal;

import android.app.Activity;

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener;
import com.drabenex.xmediator.core.domain.mediation.MediationAdapterProperty;
import com.drabenex.xmediator.core.domain.mediation.adapters.AdapterLoadInfoProvider;
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;

import java.util.Objects;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ApplovinInterstitialAdapter extends InterstitialAdapter implements AdapterLoadInfoProvider {

    @NotNull
    public MediationAdapterProperty<AdapterLoadInfo> loadInfo = MediationAdapterProperty.Unchanged.INSTANCE;

    @NotNull
    public final ListenerAdLoader state;

    public ApplovinInterstitialAdapter(@NotNull InterstitialAdLoader loader) {
        state = Objects.requireNonNull(loader, "loader").cachedAd;
        // Each call replaces any unread earlier value, so only the latest info is kept; Unit is
        // returned because the callback is a Kotlin function type.
        state.loadInfoListener = loadInfo -> {
            Objects.requireNonNull(loadInfo, "loadInfo");
            this.loadInfo = new MediationAdapterProperty.Updated<>(loadInfo);

            return Unit.INSTANCE;
        };
    }

    @Override
    public void onLoad() {
        // Success is judged only by the adapter's readiness at this moment; with no load listener
        // set, nothing is reported either way.
        if (state.adapter.isReady()) {
            final LoadableListener loadListener = getLoadListener();
            if (loadListener != null) {
                AdapterLoadInfo loadInfo = null;
                final MaxBidSuccess bidSuccess = state.loadedAd;
                if (bidSuccess != null) {
                    // A stored bid result passes on its creative id and network name, and its ecpm
                    // goes into the extras under reported_ecpm.
                    loadInfo = new AdapterLoadInfo(
                            bidSuccess.creativeId,
                            bidSuccess.networkName,
                            MapsKt.mapOf(TuplesKt.to("reported_ecpm", bidSuccess.ecpm))
                    );
                } else {
                    // Without a stored bid result the ad still counts as loaded, with every field
                    // of the info null.
                    loadInfo = new AdapterLoadInfo(null, null, null);
                }
                loadListener.onLoaded(loadInfo);
            }
        } else {
            final LoadableListener loadListener = getLoadListener();
            if (loadListener != null) {
                loadListener.onFailedToLoad(AdapterLoadError.Unexpected.INSTANCE);
            }
        }
    }

    @Override
    public void onShowed(@NotNull Activity activity) {
        state.adapter.showAd(activity, null);
    }

    @Override
    public boolean isReady() {
        return state.adapter.isReady();
    }

    @Override
    public void setShowListener(@Nullable AdapterShowListener showListener) {
        state.adapter.setShowListener(showListener);
    }

    @Nullable
    @Override
    public AdapterShowListener getShowListener() {
        return state.adapter.getShowListener();
    }

    @Override
    public void onDestroy() {
        // The callback is detached before the adapter is destroyed, so a late update no longer
        // changes loadInfo.
        state.loadInfoListener = null;
        state.adapter.destroy();
    }

    @NotNull
    @Override
    public MediationAdapterProperty<AdapterLoadInfo> getUpdatedLoadInfo() {
        // Read and reset: a second call with no new callback in between returns Unchanged.
        MediationAdapterProperty<AdapterLoadInfo> currentLoadInfo = this.loadInfo;
        this.loadInfo = MediationAdapterProperty.Unchanged.INSTANCE;
        return currentLoadInfo;
    }
}
