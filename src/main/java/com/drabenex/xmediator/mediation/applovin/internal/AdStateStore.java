package com.drabenex.xmediator.mediation.applovin.internal;

/**
 * The last detection ButtonDetector made, shared by every adapter: impressions read it for their
 * creative type.
 */
public final class AdStateStore {

    public static volatile AdLifecycle state = AdLifecycle.UNKNOWN;

    private AdStateStore() {
    }
}
