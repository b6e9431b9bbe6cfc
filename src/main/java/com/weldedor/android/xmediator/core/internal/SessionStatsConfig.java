package com.weldedor.android.xmediator.core.internal;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;

public final class SessionStatsConfig {
    @SerializedName("max_records")
    private final int maxRecords;
    @SerializedName("max_retention_time")
    private final int maxRetentionTime;
    @SerializedName("timeframes")
    @NotNull
    private final List<Long> timeframes;
    @SerializedName("last_sessions_count")
    @Nullable
    private final Integer lastSessionsCount;
    @SerializedName("interval_update_time")
    private final long intervalUpdateTime;

    public SessionStatsConfig(int maxRecords, int maxRetentionTime, @NotNull List<Long> timeframes, @Nullable Integer lastSessionsCount, long intervalUpdateTime) {
        this.maxRecords = maxRecords;
        this.maxRetentionTime = maxRetentionTime;
        this.timeframes = timeframes;
        this.lastSessionsCount = lastSessionsCount;
        this.intervalUpdateTime = intervalUpdateTime;
    }

    /**
     * Fields are passed in declaration order: max records, retention time, timeframes, last
     * sessions count, then update interval. Because the first two are both ints, swapping their
     * positions would still compile and would silently mix them up.
     */
    @NotNull
    public final ExperimentConfig toDomain() {
        return(new ExperimentConfig(this.maxRecords, this.maxRetentionTime, this.timeframes, this.lastSessionsCount, this.intervalUpdateTime));

    }

}
