/*
 * Computes a capping threshold for an ad request from stored impression metrics. execute turns the
 * request's matcher (ad types and ad spaces) and its stats window into a set of impression
 * filters. collectMetricValue then picks one aggregate query on the metrics store by the request's
 * metric type and wraps the number as a Threshold. A type or space list that is present but empty
 * yields Missing without any store query.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.LinkedHashSet

internal class ImpressionMetricCalculator(
    metricSource: MetricsStoreDefault,
) : WaterfallActionHandler {

    /**
     * Held as the MetricsStore interface, so only that interface's queries are made here.
     */
    private val metricSource: MetricsStore = metricSource

    override suspend fun execute(action: AdRequest, context: EvaluationContext): Threshold? {
        val matcher = action.matcher

        val adTypes = matcher?.adTypes
        val adProviders = matcher?.adSpaces

        // A null list adds no filter on that dimension, while an empty list can match nothing;
        // e.g. adTypes = [] with adSpaces = null returns Missing before the store is touched.
        if (adTypes?.isEmpty() == true || adProviders?.isEmpty() == true) {
            XMediatorLogger.warning(Category.cappingMetrics) { EMPTY_INPUT_MESSAGE }
            return Threshold.Missing
        }

        // LinkedHashSet keeps the filters in insertion order: types, then spaces, then the window
        // filter.
        val filters = LinkedHashSet<ImpressionFilter>()

        adTypes
            ?.toSet()
            ?.let { filters.add(ImpressionFilter.AdTypeFilter(it)) }

        adProviders
            ?.toSet()
            ?.let { filters.add(ImpressionFilter.ProviderFilter(it)) }

        // A 60-second rolling window at now = 1,000,000 ms gives the range 940,000..1,000,000.
        // Session adds an AdUnitFilter on the session id, and Lifetime adds no filter, so every
        // stored row counts.
        when (val window = action.window) {
            is StatsWindow.RollingWindow -> ImpressionFilter.TimeRangeFilter(
                start = context.now.time - window.duration.inWholeMilliseconds,
                end = context.now.time,
            )

            StatsWindow.Session -> ImpressionFilter.AdUnitFilter(context.sessionId)
            StatsWindow.Lifetime -> null
        }?.let { filters.add(it) }

        val result = collectMetricValue(action, filters)

        XMediatorLogger.info(Category.cappingMetrics) { "Impression Metrics returned $result for ${action.type}" }

        return result
    }

    private suspend fun collectMetricValue(
        metric: AdRequest,
        filters: LinkedHashSet<ImpressionFilter>,
    ): Threshold? {
        // Dispatches on the ordinal of the metric type; only some types are computed from impressions
        val result = when (metric.type.ordinal) {
            // These types are not computed from impressions, so they log and answer Missing
            // instead of querying the store.
            0, 1, 2, 3, 4, 5, 10, 11, 12 -> {
                XMediatorLogger.warning(Category.cappingMetrics) { "Impression Metrics received unhandled ${metric.type}" }
                Threshold.Missing
            }

            6 -> Threshold.Value(metricSource.countRows(filters).toDouble())

            // Types 7, 9 and 14 divide the store's value by 1000. Types 6 and 8 use the value as
            // returned, and 13 takes the store's average.
            7 -> Threshold.Value(metricSource.max(filters) / 1000.0)
            8 -> Threshold.Value(metricSource.max(filters))

            9 -> Threshold.Value(metricSource.count(filters) / 1000.0)
            13 -> Threshold.Value(metricSource.average(filters))
            14 -> Threshold.Value(metricSource.sum(filters) / 1000.0)
            else -> throw NoWhenBranchMatchedException()
        }
        return result
    }

    companion object {
        private const val EMPTY_INPUT_MESSAGE = "Impression Metrics received empty adTypes or adSpaces"
    }
}
