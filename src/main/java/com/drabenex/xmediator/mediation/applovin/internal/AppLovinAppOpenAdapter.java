/*
 * Adapts an AppLovin MAX app open ad, held by the wrapper, to the core app open adapter contract.
 * Readiness, destruction and loading go to the wrapper, and the show listener lives on the
 * wrapper, so both share one instance. Showing reads the wrapper's ad at call time and only acts
 * once that ad exists.
 */
package com.drabenex.xmediator.mediation.applovin.internal;

import android.app.Activity;

import com.applovin.mediation.ads.MaxAppOpenAd;
import com.drabenex.xmediator.core.domain.appopen.AppOpenAdapter;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener;
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable;
import com.drabenex.xmediator.core.domain.mediation.adapters.ShowableFromAdSpace;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppLovinAppOpenAdapter extends AppOpenAdapter implements ShowableFromAdSpace {
    @NotNull
    public final AppOpenAdAdapter wrapper;

    public AppLovinAppOpenAdapter(@NotNull AppOpenAdAdapter wrapper) {
        this.wrapper = wrapper;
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
        // The load listener is fetched when a failure arrives, so one set after onLoad is still
        // reached; with none set the error is dropped.
        this.wrapper.prepareAndLoad(new AppOpenAdLoader.LoadErrorCallback() {
            @Override
            public void onLoadFailed(AdapterLoadError error) {
                LoadableListener listener = getLoadListener();
                if (listener != null) {
                    listener.onFailedToLoad(error);
                }
            }

            @Override
            public Loadable getOwner() {
                // The qualified this returns the adapter; a plain this here would be the anonymous
                // callback.
                return AppLovinAppOpenAdapter.this;
            }
        });
    }

    @Override
    public final void onShowed(@NotNull Activity activity) {
        MaxAppOpenAd appOpenAd = this.wrapper.ad;
        // With no ad in the wrapper yet, the call does nothing and no show listener is called from
        // here.
        if (appOpenAd != null) {
            appOpenAd.showAd();
        }
    }

    @Override
    public final void onShowed(@NotNull Activity activity, @NotNull String placementName) {
        MaxAppOpenAd appOpenAd = this.wrapper.ad;
        if (appOpenAd != null) {
            appOpenAd.showAd(placementName);
        }
    }

    @Override
    public final void setShowListener(@Nullable AdapterShowListener listener) {
        this.wrapper.showListener = listener;
    }
}
