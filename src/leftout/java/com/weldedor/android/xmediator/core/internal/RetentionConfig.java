/*
 * Retention settings read by the @SerializedName keys imp_ret, snapshot_sec and rules, and turned by
 * toRetentionPolicy into a PurchaseInfo. That object holds the parsed rules, the snapshot interval
 * as a value built from snapshotSeconds with DurationUnit.SECONDS, and the impression recording limits.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public final class RetentionConfig {
    @SerializedName("imp_ret")
    @NotNull
    private RecordingLimitsConfig impressionRetention;

    @SerializedName("snapshot_sec")
    private long snapshotSeconds;

    @SerializedName("rules")
    @Nullable
    private List<TargetingRule> rules;

    @NotNull
    public final PurchaseInfo toRetentionPolicy() {
        // rules may be null and is handed to CappingConfigParser.parseRules unchanged;
        // impressionRetention is dereferenced directly.
        return new PurchaseInfo(
                CappingConfigParser.parseRules(rules),
                DurationKt.toDuration(snapshotSeconds, DurationUnit.SECONDS),
                impressionRetention.toLimits()
        );
    }
}
