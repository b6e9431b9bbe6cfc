/*
 * Configuration record that pairs a metric with a comparison operator, a numeric threshold and a
 * type string, each field tied to a SerializedName key; the metric, operator and threshold have getters.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

import com.google.gson.annotations.SerializedName;

public final class MetricThreshold {
    @SerializedName("metric")
    @NotNull
    private AdRuleConfig metric;
    @SerializedName("operator")
    @NotNull
    private String operator;
    @SerializedName("threshold")
    private double threshold;
    @SerializedName("type")
    @NotNull
    private String type;

    @NotNull
    public final AdRuleConfig getMetric() {
        return this.metric;
    }

    @NotNull
    public final String getOperator() {
        return this.operator;
    }

    public final double getThreshold() {
        return this.threshold;
    }
}
