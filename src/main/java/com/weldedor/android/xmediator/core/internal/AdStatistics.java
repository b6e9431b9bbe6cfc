/*
 * Serializable counters for session checks, failed checks and failed shows, plus two optional
 * timestamps, written under short keys. All fields are set once in the constructor and have no
 * getters.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;

public final class AdStatistics {
    @SerializedName("s_checks")
    private final int sessionChecks;
    @SerializedName("f_checks")
    private final int failedChecks;
    @SerializedName("f_shows")
    private final int failedShows;
    @SerializedName("time_ufc")
    @Nullable
    private final Long firstUpdateTime;
    @SerializedName("time_ulc")
    @Nullable
    private final Long lastUpdateTime;

    /**
     * Arguments map in order to sessionChecks, failedChecks, failedShows, firstUpdateTime and
     * lastUpdateTime; either timestamp may be null.
     */
    public AdStatistics(int i, int i2, int i3, @Nullable Long l11, @Nullable Long l12) {
        this.sessionChecks = i;
        this.failedChecks = i2;
        this.failedShows = i3;
        this.firstUpdateTime = l11;
        this.lastUpdateTime = l12;
    }
}
