/*
 * Computes a purchase-based comparison value for an adapter key. The key's window selects a report
 * from the stats storage, then entries passing the optional SKU filter are summed by count or
 * amount according to the key's metric. An empty SKU set, a missing report or any other metric
 * yields MissingValue with a warning.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class MetricsCalculatorImpl(
    source: PurchasesStatsStorageImpl
) : ImpressionMetricsProvider {
    private val source: PurchasesStatsStorage = source

    override suspend fun computeMetric(
        adapterKey: AdapterKey,
        requestContext: RequestContext
    ): ComparisonValue? {

        // An empty set would match no entries, so it is reported as MissingValue rather than zero;
        // a null filter or null SKU set means no filtering.
        if (adapterKey.filter?.skus?.isEmpty() == true) {
            XMediatorLogger.warning(Category.purchasesMetrics) { emptySkuMessage() }
            return ComparisonValue.MissingValue
        }
        // A rolling window ends at the request timestamp: at 10,000,000 ms with a one-hour
        // duration, the report spans 6,400,000 to 10,000,000.
        val report = when (val window: ExpirationPolicy = adapterKey.window) {
            ExpirationPolicy.Session -> source.getSessionReport(requestContext.sessionId)
            is ExpirationPolicy.RollingWindow -> source.getReport(
                requestContext.timestamp.time - window.duration.inWholeMilliseconds,
                requestContext.timestamp.time
            )
            ExpirationPolicy.Lifetime -> source.getLifetimeReport()
        }

        if (report == null) {
            XMediatorLogger.warning(Category.purchasesMetrics) { noReportMessage(adapterKey, requestContext) }
            return ComparisonValue.MissingValue
        }

        val aggregated = aggregate(adapterKey, report, adapterKey.filter?.skus)
        XMediatorLogger.info(Category.purchasesMetrics) { resultMessage(aggregated, adapterKey) }
        return aggregated
    }

    private fun aggregate(
        adapterKey: AdapterKey,
        report: PurchasesStatsReport,
        skus: Set<String>?
    ): ComparisonValue = when (val metric: MetricType = adapterKey.metric) {
        // Counts are widened to Long before summing, so the total is not limited to Int range.
        MetricType.Count -> ComparisonValue.NumberValue(
            value = report.entries.filter(acceptsSkuFilterIfAny(skus = skus))
                .sumOf { it.count.toLong() }
        )

        MetricType.Revenue -> ComparisonValue.NumberValue(
            value = report.entries.filter(acceptsSkuFilterIfAny(skus = skus)).sumOf { it.amount }
        )

        // With no else branch this when is exhaustive, so a new MetricType must be placed here or
        // in a handled branch.
        MetricType.LastKnownTimestamp,
        MetricType.Impressions,
        MetricType.AdRevenue,
        MetricType.AdRevenue24h,
        MetricType.AdRevenue48h,
        MetricType.AdRevenue72h,
        MetricType.AdImpressions,
        MetricType.AdImpressions24h,
        MetricType.AdImpressions48h,
        MetricType.AdImpressions72h,
        MetricType.PlacementImpressions,
        MetricType.PlacementRevenue,
        MetricType.ReportLastUpdatedAt -> {
            XMediatorLogger.warning(Category.purchasesMetrics) { unhandledMessage(adapterKey) }
            ComparisonValue.MissingValue
        }
    }

    /**
     * Builds the entry predicate: null skus accept every entry, otherwise only entries whose sku
     * is in the set pass.
     */
    private fun acceptsSkuFilterIfAny(skus: Set<String>?) =
        { metricEntry: MetricEntry -> skus == null || metricEntry.sku in skus }


    private fun unhandledMessage(adapterKey: AdapterKey): String =
        "Purchases Metrics received unhandled ${adapterKey.metric}"

    private fun noReportMessage(adapterKey: AdapterKey, requestContext: RequestContext): String =
        "Purchases Metrics found no report for window ${adapterKey.window}, " +
            "context $requestContext"

    private fun resultMessage(aggregated: ComparisonValue?, adapterKey: AdapterKey): String =
        "Purchases Metrics returned $aggregated for metric ${adapterKey.metric}"

    private fun emptySkuMessage(): String = "Purchases Metrics received empty sku"
}
