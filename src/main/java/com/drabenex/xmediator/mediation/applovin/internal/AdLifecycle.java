package com.drabenex.xmediator.mediation.applovin.internal;

/**
 * What ButtonDetector last saw in a shown ad's screen: a call-to-action button, a button that
 * moves the ad on (next, skip, continue), or neither. The order gives the creative type labels
 * the impressions report (cta, nxt, unk).
 */
public enum AdLifecycle {
    CALL_TO_ACTION,
    NEXT,
    UNKNOWN
}
