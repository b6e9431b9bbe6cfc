/*
 * A serializable playback summary holding opportunity statistics, pal, total duration under key
 * ot, and an ad count under key counter.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;

public final class PlaybackStats {
    @SerializedName("opp")
    @Nullable
    private final AdStatistics opportunity;

    @SerializedName("pal")
    @Nullable
    private final Long pal;

    @SerializedName("ot")
    private final long ot;

    @SerializedName("counter")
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
