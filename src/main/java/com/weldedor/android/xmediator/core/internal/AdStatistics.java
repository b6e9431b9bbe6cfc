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
     * Either timestamp may be null.
     */
    public AdStatistics(int sessionChecks, int failedChecks, int failedShows, @Nullable Long firstUpdateTime, @Nullable Long lastUpdateTime) {
        this.sessionChecks = sessionChecks;
        this.failedChecks = failedChecks;
        this.failedShows = failedShows;
        this.firstUpdateTime = firstUpdateTime;
        this.lastUpdateTime = lastUpdateTime;
    }
}
