/*
 * The purchase stats of one SKU: how many purchases, their summed USD amount and how many still
 * lack a USD amount.
 */
package com.weldedor.android.xmediator.core.internal

data class MetricEntry(
    val sku: String?,
    val purchaseCount: Int,
    val totalAmount: Double,
    val unconvertedCount: Int,
)
