/*
 * A serializable playback summary holding opportunity statistics, pal, total duration under key
 * ot, and an ad count under key counter.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.Nullable;

import unnamed.jke;

public final class PlaybackStats {
    @jke("opp")
    @Nullable
    private final AdStatistics opportunity;

    @jke("pal")
    @Nullable
    private final Long pal;

    @jke("ot")
    private final long ot;

    @jke("counter")
    private final int counter;

    /**
     * The constructor's argument names differ from the fields: sessionId is stored as pal,
     * totalDuration as ot, and totalAd as counter.
     */
    public PlaybackStats(@Nullable AdStatistics opportunity, @Nullable Long sessionId, long totalDuration, int totalAd) {
        this.opportunity = opportunity;
        this.pal = sessionId;
        this.ot = totalDuration;
        this.counter = totalAd;
    }
}
