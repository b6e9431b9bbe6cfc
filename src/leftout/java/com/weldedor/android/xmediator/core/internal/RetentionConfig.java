/*
 * Retention settings read by the @jke keys imp_ret, snapshot_sec and rules, and turned by
 * toRetentionPolicy into a PurchaseInfo. That object holds the parsed rules, the snapshot interval
 * as a value built from snapshotSeconds with s35.SECONDS, and the impression recording limits.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.jke;
import unnamed.n35;
import unnamed.s35;

public final class RetentionConfig {
    @jke("imp_ret")
    @NotNull
    private RecordingLimitsConfig impressionRetention;

    @jke("snapshot_sec")
    private long snapshotSeconds;

    @jke("rules")
    @Nullable
    private List<TargetingRule> rules;

    @NotNull
    public final PurchaseInfo toRetentionPolicy() {
        // rules may be null and is handed to CappingConfigParser.parseRules unchanged;
        // impressionRetention is dereferenced directly.
        return new PurchaseInfo(
                CappingConfigParser.parseRules(rules),
                n35.P(snapshotSeconds, s35.SECONDS),
                impressionRetention.toLimits()
        );
    }
}
