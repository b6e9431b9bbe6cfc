/*
 * Holds viewability settings in fields tagged with SerializedName key names, and toConfig converts them into
 * an ImpressionConfig. Absent values fall back to ImpressionConfig.DEFAULT for interval and
 * minimum visibility, to minViewTime for both error thresholds, and to false for
 * useNetworkCallback. iafDelayBetweenAds passes through as given, possibly null.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;

public final class RawViewabilityConfig {

    @SerializedName(value = "interval")
    @Nullable
    private Long interval;

    /**
     * This is a primitive, so it is 0 unless set, and that 0 also becomes both error thresholds
     * when they are absent.
     */
    @SerializedName(value = "min_view_time")
    private long minViewTime;

    @SerializedName(value = "min_view_perc")
    @Nullable
    private Float minViewPerc;

    @SerializedName(value = "min_view_points")
    @Nullable
    private Long minViewPoints;

    @SerializedName(value = "use_network_callback")
    @Nullable
    private Boolean useNetworkCallback;

    @SerializedName(value = "view_error_threshold")
    @Nullable
    private Long viewErrorThreshold;

    @SerializedName(value = "close_error_threshold")
    @Nullable
    private Long closeErrorThreshold;

    @SerializedName(value = "iaf_delay_between_ads")
    @Nullable
    private Long iafDelayBetweenAds;

    @NotNull
    public final ImpressionConfig toConfig() {
        long minViewTime = this.minViewTime;
        Long interval = this.interval;
        ImpressionConfig defaultConfig = ImpressionConfig.DEFAULT;
        // View points take precedence over view percentage
        ValueUnit minVisibility;
        // With min_view_points 5 and min_view_perc 0.5 both present, the result is Points(5) and
        // the percentage is ignored.
        if (this.minViewPoints != null) {
            minVisibility = new ValueUnit.Points(this.minViewPoints.longValue());
        } else if (this.minViewPerc != null) {
            minVisibility = new ValueUnit.Percentage(this.minViewPerc.floatValue());
        } else {
            minVisibility = defaultConfig.minVisibility;
        }
        Boolean useNetworkCallback = this.useNetworkCallback;
        // With view_error_threshold absent and min_view_time 2000, the view error threshold
        // becomes 2000.
        long viewErrorThreshold = this.viewErrorThreshold != null ? this.viewErrorThreshold.longValue() : minViewTime;
        long closeErrorThreshold = this.closeErrorThreshold != null ? this.closeErrorThreshold.longValue() : minViewTime;
        Long iafDelay = this.iafDelayBetweenAds;

        return new ImpressionConfig(
                minViewTime,
                interval != null ? interval.longValue() : defaultConfig.interval,
                minVisibility,
                useNetworkCallback != null ? useNetworkCallback.booleanValue() : false,
                viewErrorThreshold,
                closeErrorThreshold, iafDelay
        );
    }
}
