/*
 * Computes a purchase-based threshold for a capping metric. It picks a purchase report by the
 * request's window, then sums record counts or values, optionally limited to a set of SKUs. An
 * empty SKU filter, a missing report or an unhandled request type yields Missing, and each path
 * logs under the capping category.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class PurchasesMetricCalculator(
    purchasesRepository: DefaultPurchaseTracker
) : WaterfallActionHandler {
    private val purchasesRepository: PurchaseTracker = purchasesRepository

    override suspend fun calculate(metric: AdRequest, context: EvaluationContext): Threshold {
        // Only a non-null but empty set is rejected here; a null filter or null placements means
        // no filtering, so every record counts.
        if (metric.filter?.placements?.isEmpty() == true) {
            XMediatorLogger.warning(Category.capping) { "Purchases Metrics received empty sku" }
            return Threshold.Missing
        }
        val sessionReport: SessionReport? = when (val requestWindow = metric.window) {
            MetricWindow.Session -> purchasesRepository.loadByKey(context.sessionId)
            is MetricWindow.RollingWindow -> with(context.now) {
                // The window spans from now minus its duration up to now; for example, a duration
                // of 3_600_000 ms at time 10_000_000 loads 6_400_000 to 10_000_000.
                purchasesRepository.loadRange(time - requestWindow.duration.inWholeMilliseconds, time)
            }
            MetricWindow.Lifetime -> purchasesRepository.loadRequest()
        }
        if (sessionReport == null) {
            XMediatorLogger.warning(Category.capping) { "Purchases Metrics found no report for window ${metric.window}, context $context" }
            return Threshold.Missing
        }

        return calculateResult(
            metric,
            sessionReport,
            metric.filter?.placements
        ).also { result -> XMediatorLogger.info(Category.capping) { "Purchases Metrics returned $result for metric ${metric.type}" } }
    }

    private companion object {
        fun calculateResult(
            adRequest: AdRequest,
            sessionReport: SessionReport,
            placementStringIds: Set<String>?
        ): Threshold {
            return when (adRequest.type) {
                // Counts are widened to Long before summing, and a SKU set keeps only matching
                // records; for example, filter {a} over records a:2 and b:5 gives 2.
                AdRequestType.PurchasesCountMetric -> Threshold.NumberThreshold(
                    value = sessionReport.records
                        .filter { placementStringIds == null || it.sku in placementStringIds }
                        .sumOf { report -> report.count.toLong() }
                )
                AdRequestType.PurchasesValueMetric -> Threshold.NumberThreshold(
                    value = sessionReport.records
                        .filter { placementStringIds == null || it.sku in placementStringIds }
                        .sumOf { report -> report.value }
                )
                else -> {
                    XMediatorLogger.warning(Category.capping) { "Purchases Metrics received unhandled ${adRequest.type}" }
                    Threshold.Missing
                }
            }
        }
    }
}
