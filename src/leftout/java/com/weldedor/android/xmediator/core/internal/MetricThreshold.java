/*
 * Configuration record that pairs a metric with a comparison operator, a numeric threshold and a
 * type string, each field tied to a jke key; the metric, operator and threshold have getters.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

import unnamed.jke;

public final class MetricThreshold {
    @jke("metric")
    @NotNull
    private AdRuleConfig metric;
    @jke("operator")
    @NotNull
    private String operator;
    @jke("threshold")
    private double threshold;
    @jke("type")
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
