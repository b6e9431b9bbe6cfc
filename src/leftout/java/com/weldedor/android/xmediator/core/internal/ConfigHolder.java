/*
 * Process-wide singleton holding the latest PurchaseInfo. update replaces it whole, and the
 * impression period and config entries are always read from whichever instance is current.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.CollectionsKt;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public final class ConfigHolder implements PurchaseInfoConsumer, ImpressionPeriodSource, ConfigEntrySource {

    @NotNull
    public static final ConfigHolder INSTANCE = new ConfigHolder();

    /**
     * Default before any update: no entries, a 10-second duration, and an impression configuration
     * with a one-day period.
     */
    @NotNull
    public static PurchaseInfo config = new PurchaseInfo(
            CollectionsKt.emptyList(),
            DurationKt.toDuration(10, DurationUnit.SECONDS),
            new ImpressionConfiguration(DurationKt.toDuration(1, DurationUnit.DAYS), false, null)
    );

    @Override
    public final void update(@NotNull PurchaseInfo purchaseInfo) {
        // A null argument fails here and leaves the previous config in place.
        purchaseInfo.getClass();
        config = purchaseInfo;
    }

    @Override
    public final long getImpressionPeriod() {
        return config.impressionConfiguration.period;
    }

    @Override
    @NotNull
    public final List<ConfigEntry> getEntries() {
        return config.entries;
    }
}
