/*
 * Exposes a banner through the loader carried by a BannerAdContext. Listener access and destroy
 * are forwarded to the loader's inner adapter. The view and the network-impression flag are copied
 * from that adapter once and kept here, so later setters change only these copies. load starts no
 * request and reports an already loaded state.
 */
package com.drabenex.xmediator.mediation.applovin.internal;

import android.view.View;

import com.drabenex.xmediator.core.domain.banner.BannerAdapter;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ApplovinBannerAdapter2 implements BannerAdapter {
    @NotNull public final BasicAdapterLoader adState;
    @Nullable  public View view;
    public boolean networkImpressionAware;

    /**
     * Takes a snapshot of the view and the impression flag from the inner adapter; later changes
     * there do not show up here.
     */
    public ApplovinBannerAdapter2(@NotNull BannerAdContext context) {
        adState = context.loader;
        view = adState.adapter.getView();
        networkImpressionAware = adState.adapter.getNetworkImpressionAware();
    }

    @Override public void destroy() { adState.adapter.destroy(); }

    @Nullable @Override
    public LoadableListener getLoadListener() { return adState.adapter.getLoadListener(); }

    @Override public boolean getNetworkImpressionAware() { return networkImpressionAware; }

    @Nullable @Override public AdapterShowListener getShowListener() { return adState.adapter.getShowListener(); }

    @Nullable @Override
    public View getView() { return view; }

    /**
     * Reports onLoaded right away if a load listener exists. It uses creativeId and networkName
     * from the loader's loadedAd, or empty info when none was stored. No extra data map is sent.
     */
    @Override public void load() {
        LoadableListener l = adState.adapter.getLoadListener();
        if (l != null) {
            MaxBidSuccess loaded = adState.loadedAd;
            AdapterLoadInfo info = (loaded != null)
                    ? new AdapterLoadInfo(loaded.creativeId, loaded.networkName, null)
                    : new AdapterLoadInfo(null, null, null);
            l.onLoaded(info);
        }
    }

    /**
     * Stored on the inner adapter, so getLoadListener and load both see the same listener.
     */
    @Override public void setLoadListener(@Nullable LoadableListener loadableListener) {
        adState.adapter.setLoadListener(loadableListener);
    }

    @Override public void setNetworkImpressionAware(boolean aware) {
        networkImpressionAware = aware;
    }

    @Override public void setShowListener(@Nullable AdapterShowListener adapterShowListener) {
        adState.adapter.setShowListener(adapterShowListener);
    }

    @Override public void setView(@Nullable View view) {
        this.view = view;
    }
}
