/*
 * Holds a Gson-mapped remote JSON block and converts it into a WaterfallSnapshot of capping rules,
 * snapshot duration and impression retention.
 */
package com.weldedor.android.xmediator.core.internal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RemoteConfig {

    @SerializedName("imp_ret")
    @NotNull
    private ImpressionRetentionConfig impressionRetention;

    /**
     * Whole seconds. An absent "snapshot_sec" leaves 0, while 30 becomes a 30-second duration in
     * toConfig.
     */
    @SerializedName("snapshot_sec")
    private long snapshotSeconds;

    @SerializedName("rules")
    @Nullable
    private List<CappingRuleConfig> rules;

    @NotNull
    public final WaterfallSnapshot toConfig() {
        final List<CappingRule> rules = RuleMapper.parseCappingRules(this.rules);
        final long duration = DurationKt.toDuration(snapshotSeconds, DurationUnit.SECONDS);
        // impressionRetention must be non-null here, because JSON without "imp_ret" leaves it null
        // and this call then throws.
        final long impReten = impressionRetention.toDuration();

        return new WaterfallSnapshot(rules, duration, impReten);
    }

}
