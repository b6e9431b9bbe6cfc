/*
 * Payload of one targeting rule with fields keyed rule_id, conditions and target. It declares no
 * constructor or setters, and the getters return the stored list and objects themselves rather
 * than copies.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of a single targeting rule: its id, its [conditions] and its [target].
 */
public final class TargetingRule {
    /** Identifier of the rule. */
    @SerializedName("rule_id")
    @NotNull
    private String ruleId;
    @SerializedName("conditions")
    @NotNull
    private List<MetricThreshold> conditions;
    @SerializedName("target")
    @NotNull
    private AdTargetingDto target;

    /**
     * A caller that changes this list changes the rule's own conditions.
     */
    @NotNull
    public final List<MetricThreshold> getConditions() {
        return this.conditions;
    }

    @NotNull
    public final String getRuleId() {
        return this.ruleId;
    }

    @NotNull
    public final AdTargetingDto getTarget() {
        return this.target;
    }
}
