/*
 * Relays show callbacks from an ad adapter to the listener currently set on a
 * BannerAdapterWrapper, and appends each one, as a ShowEvent, to that wrapper's events list. Every
 * callback takes the same steps: build the event, pass it to showListener through
 * ShowEventDispatcher when one is set, then record it. Because events are kept even while no
 * listener is attached, the wrapper ends up holding every show callback this forwarder has
 * received.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError;

public final class AdShowListenerForwarder implements AdapterShowListener {
    /**
     * This forwarder holds no state of its own and reads showListener afresh on each callback, so
     * replacing the wrapper's listener takes effect from the next event.
     */
    public final BannerAdapterWrapper owner;

    public AdShowListenerForwarder(BannerAdapterWrapper owner) {
        this.owner = owner;
    }

    // Each event goes to the current listener, if any, and is always recorded.
    @Override
    public final void onClicked() {
        BannerAdapterWrapper owner = this.owner;
        ShowEvent.Clicked event = ShowEvent.Clicked.INSTANCE;
        AdapterShowListener listener = owner.showListener;
        if (listener != null) {
            ShowEventDispatcher.dispatch(listener, event);
        }
        // Recording comes after dispatch, so while the listener runs the event is not yet in
        // events, and a listener that throws keeps it from being recorded.
        owner.events.add(event);
    }

    @Override
    public final void onDismissed() {
        BannerAdapterWrapper owner = this.owner;
        ShowEvent.Dismissed event = ShowEvent.Dismissed.INSTANCE;
        AdapterShowListener listener = owner.showListener;
        if (listener != null) {
            ShowEventDispatcher.dispatch(listener, event);
        }
        owner.events.add(event);
    }

    @Override
    public final void onFailedToShow(AdapterShowError error) {
        BannerAdapterWrapper owner = this.owner;
        // Each failure gets a new event carrying its error, while Clicked, Dismissed and Showed
        // reuse a single INSTANCE because they carry nothing.
        ShowEvent.FailedToShow event = new ShowEvent.FailedToShow(error);
        AdapterShowListener listener = owner.showListener;
        if (listener != null) {
            ShowEventDispatcher.dispatch(listener, event);
        }
        owner.events.add(event);
    }

    @Override
    public final void onNetworkImpression(AdapterImpressionInfo info) {
        BannerAdapterWrapper owner = this.owner;
        ShowEvent.NetworkImpression event = new ShowEvent.NetworkImpression(info);
        AdapterShowListener listener = owner.showListener;
        if (listener != null) {
            ShowEventDispatcher.dispatch(listener, event);
        }
        owner.events.add(event);
    }

    @Override
    public final void onShowed() {
        BannerAdapterWrapper owner = this.owner;
        ShowEvent.Showed event = ShowEvent.Showed.INSTANCE;
        AdapterShowListener listener = owner.showListener;
        if (listener != null) {
            ShowEventDispatcher.dispatch(listener, event);
        }
        owner.events.add(event);
    }

    @Override
    public final void onNetworkImpression() {
        BannerAdapterWrapper owner = this.owner;
        // The no-argument impression callback is recorded as a NetworkImpression with null info,
        // so readers of events must allow info to be absent.
        ShowEvent.NetworkImpression event = new ShowEvent.NetworkImpression(null);
        AdapterShowListener listener = owner.showListener;
        if (listener != null) {
            ShowEventDispatcher.dispatch(listener, event);
        }
        owner.events.add(event);
    }
}
