/*
 * Holds an expiration event that arrives before any listener is attached, and delivers it once a
 * listener is set.
 */
package com.drabenex.xmediator.mediation.applovin.internal;

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationInfo;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationListener;

public final class BufferedExpirationListener implements AdapterExpirationListener {
    public AdapterExpirationListener listener;
    public AdapterExpirationInfo pendingInfo;

    /**
     * Without a listener only the latest event is kept; a newer one replaces the earlier one.
     */
    public void onExpired(
            AdapterExpirationInfo info) {
        info.getClass();
        AdapterExpirationListener listener = this.listener;
        if (listener != null) {
            listener.onExpired(info);
        } else {
            this.pendingInfo = info;
        }
    }

    /**
     * Delivers the pending event before storing the listener, then clears it. Passing null keeps
     * the pending event for a later call.
     */
    public void setListener(
            AdapterExpirationListener listener) {
        AdapterExpirationInfo pendingInfo = this.pendingInfo;
        if (pendingInfo != null && listener != null) {
            listener.onExpired(pendingInfo);
            this.pendingInfo = null;
        }
        this.listener = listener;
    }
}
