/*
 * Wraps a BannerAdapter, forwarding load, view, load-listener and impression-awareness calls
 * unchanged while managing the show listener itself. At construction, the delegate's show listener
 * is replaced by an AdShowListenerForwarder bound to this wrapper, so the delegate's show
 * callbacks go through the wrapper. ShowEvents queued in pendingListeners are dispatched when a
 * listener is set. Expiration and ad-space calls reach the delegate only if it also implements
 * Expirable or AdSpaceUpdatable.
 */
package com.weldedor.android.xmediator.core.internal;

import android.view.View;

import com.drabenex.xmediator.core.domain.banner.AdSpaceUpdatable;
import com.drabenex.xmediator.core.domain.banner.BannerAdapter;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationListener;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener;
import com.drabenex.xmediator.core.domain.mediation.adapters.Expirable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.collections.CollectionsKt;

public final class BannerAdapterWrapper implements BannerAdapter, AdSpaceUpdatable, Expirable {
    @NotNull
    public final BannerAdapter delegate;
    @NotNull
    public final AdapterRegistry registry;
    /**
     * Holds ShowEvent values, as the loop in setShowListener reads them. It is emptied every time
     * setShowListener runs.
     */
    @NotNull
    public final ArrayList pendingListeners = new ArrayList();
    @Nullable
    public AdapterShowListener showListener;

    public BannerAdapterWrapper(BannerAdapter bannerAdapter) {
        DefaultAdapterRegistry defaultRegistry = DefaultAdapterRegistry.INSTANCE;
        this.delegate = bannerAdapter;
        this.registry = defaultRegistry;
        // From here on, the delegate's show callbacks target the forwarder, while this wrapper's
        // own showListener stays null until setShowListener is called.
        bannerAdapter.setShowListener(new AdShowListenerForwarder(this));
    }

    @Override
    public final void destroy() {
        // The delegate is removed from the default registry, then destroyed, then its show
        // listener is cleared so it keeps no reference back to this wrapper through the forwarder.
        this.registry.unregister(this.delegate);
        this.delegate.destroy();
        this.delegate.setShowListener(null);
    }

    @Override
    @Nullable
    public final AdapterExpirationListener getExpirationListener() {
        Expirable expirable;
        BannerAdapter bannerAdapter = this.delegate;
        // A delegate that is not Expirable has no expiration listener, so null is returned.
        if (bannerAdapter instanceof Expirable) {
            expirable = (Expirable) bannerAdapter;
        } else {
            expirable = null;
        }
        if (expirable != null) {
            return expirable.getExpirationListener();
        }
        return null;
    }

    @Override
    @Nullable
    public final LoadableListener getLoadListener() {
        return this.delegate.getLoadListener();
    }

    @Override
    public final boolean getNetworkImpressionAware() {
        return this.delegate.getNetworkImpressionAware();
    }

    @Override
    @Nullable
    public final AdapterShowListener getShowListener() {
        // Returns the listener given to the wrapper, not the delegate's, which is the forwarder
        // until destroy clears it.
        return this.showListener;
    }

    @Override
    @Nullable
    public final View getView() {
        return this.delegate.getView();
    }

    @Override
    public final void load() {
        this.delegate.load();
    }

    @Override
    public final void setExpirationListener(@Nullable AdapterExpirationListener adapterExpirationListener) {
        Expirable expirable;
        BannerAdapter bannerAdapter = this.delegate;
        if (bannerAdapter instanceof Expirable) {
            expirable = (Expirable) bannerAdapter;
        } else {
            expirable = null;
        }
        // For a delegate that is not Expirable, the listener is dropped, and getExpirationListener
        // keeps returning null.
        if (expirable != null) {
            expirable.setExpirationListener(adapterExpirationListener);
        }
    }

    @Override
    public final void setLoadListener(@Nullable LoadableListener loadableListener) {
        this.delegate.setLoadListener(loadableListener);
    }

    @Override
    public final void setNetworkImpressionAware(boolean z) {
        this.delegate.setNetworkImpressionAware(z);
    }

    @Override
    public final void setShowListener(@Nullable AdapterShowListener adapterShowListener) {
        // Events received before a listener was set are replayed to the new listener
        Iterable pending = CollectionsKt.toList(this.pendingListeners);
        // The queue is cleared even when the new listener is null, so events pending at that
        // moment are discarded instead of waiting for a later listener.
        this.pendingListeners.clear();
        for (ShowEvent showEvent : (Iterable<ShowEvent>) pending) {
            if (adapterShowListener != null) {
                ShowEventDispatcher.dispatch(adapterShowListener, showEvent);
            }
        }
        // The field is assigned only after the queued events have been dispatched to the new
        // listener.
        this.showListener = adapterShowListener;
    }

    @Override
    public final void setView(@Nullable View view) {
        this.delegate.setView(view);
    }

    @Override
    public final void updateAdSpace(@Nullable String str) {
        BannerAdapter bannerAdapter = this.delegate;
        // Delegates that do not implement AdSpaceUpdatable ignore the new ad space.
        if (bannerAdapter instanceof AdSpaceUpdatable) {
            ((AdSpaceUpdatable) bannerAdapter).updateAdSpace(str);
        }
    }
}
