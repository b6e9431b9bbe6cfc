/*
 * Holds one immutable row of per-sku purchase totals and turns it into a MetricEntry; values are
 * fixed at construction and read back unchanged by the getters and the conversion.
 */
package com.drabenex.xmediator.core.domain.segmentation.purchases.repository.room;

import com.weldedor.android.xmediator.core.internal.MetricEntry;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Aggregated purchase statistics for a sku
 */
public final class PurchasesStatsReportEntity {

    /**
     * In App Purchase id
     */
    @Nullable private final String sku;

    /**
     * Total purchases for sku
     */
    private final int purchaseCount;

    /**
     * Total amount for sku
     */
    private final double totalAmount;

    /**
     * Number of unconverted purchases for sku
     */
    private final int unconvertedCount;

    /**
     * Stores the four values as given with no checks, so a null sku, negative counts or a NaN
     * amount pass straight through.
     */
    public PurchasesStatsReportEntity(
        @Nullable String sku,
        int purchaseCount,
        double totalAmount,
        int unconvertedCount
        ) {
        this.sku = sku;
        this.purchaseCount = purchaseCount;
        this.totalAmount = totalAmount;
        this.unconvertedCount = unconvertedCount;
    }

    public final int getPurchaseCount() {
        return purchaseCount;
    }

    @Nullable
    public final String getSku() {
        return sku;
    }

    public final double getTotalAmount() {
        return totalAmount;
    }

    public final int getUnconvertedCount() {
        return unconvertedCount;
    }

    /**
     * Builds a new MetricEntry on each call from the four fields in declaration order; sku may
     * still be null here.
     */
    @NotNull
    public final MetricEntry toPurchasesStats() {
        return new MetricEntry(sku, purchaseCount, totalAmount, unconvertedCount);
    }
}
