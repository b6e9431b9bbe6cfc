/*
 * Gson-mapped server config, using short JSON keys, that toConfig turns into an ExperimentConfig.
 * Absent time frames and iut values fall back to ExperimentConfig.DEFAULT.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.ranges.RangesKt;
import com.google.gson.annotations.SerializedName;

public final class ServerConfigDto {

    @SerializedName("iut_ms")
    @Nullable
    private Long iutMillis;

    @SerializedName("lss")
    @Nullable
    private Integer logSampleSize;

    /**
     * The two int fields have no fallback, so a response that leaves them out yields 0 for each.
     */
    @SerializedName("max_rec")
    private int maxRecords;

    @SerializedName("ret_sec")
    private int retentionSeconds;

    @SerializedName("tfs")
    @Nullable
    private List<Long> timeFrames;

    @NotNull
    public final ExperimentConfig toConfig() {
        int maxRecords = this.maxRecords;
        int retentionSeconds = this.retentionSeconds;
        List list = this.timeFrames;
        // A missing tfs list takes the default time frames; an empty list from the server is kept
        // as it is.
        if (list == null) {
            list = ExperimentConfig.DEFAULT.timeFrames;
        }
        List timeFrames = list;
        // Passed on as it is, so a missing lss reaches ExperimentConfig as null.
        Integer logSampleSize = this.logSampleSize;
        Long iut = this.iutMillis;
        // A missing iut_ms uses the default iutMillis. Either value then goes through RangesKt.coerceAtLeast
        // together with 1000.
        long iutMillis = RangesKt.coerceAtLeast(iut != null ? iut.longValue() : ExperimentConfig.DEFAULT.iutMillis, 1000L);
        return new ExperimentConfig(maxRecords, retentionSeconds, timeFrames, logSampleSize, iutMillis);
    }
}
