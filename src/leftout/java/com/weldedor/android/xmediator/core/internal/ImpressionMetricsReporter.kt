/*
 * Resolves a numeric metric for an adapter key by turning the key's matcher and timing into a set
 * of query filters and running one aggregate query against the stored impression data. metricsFor
 * first rejects empty ad type or ad space lists. It then adds filters only for the dimensions that
 * are present. collectMetrics picks the aggregate by request type and returns MissingValue for
 * types this provider does not serve. Each step logs under the snapshot provider tag.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

/**
 * Computes a [ComparisonValue] for an [AdapterKey] from the stored impression metrics, filtered by
 * the key's ad types, ad spaces and [RequestTiming2].
 */
internal class ImpressionMetricsReporter(
    dependencies: MetricsDependencies,
) : ImpressionMetricsProvider {

    /**
     * The dependencies object is used directly as the aggregate query source, with no wrapper.
     */
    private val store: AggregateQueryDao = dependencies

    override suspend fun metricsFor(adKey: AdapterKey, context: RequestContext): ComparisonValue {
        val adTypes = adKey.matcher?.adTypes
        val adSpaces = adKey.matcher?.adSpaces
        // A null list means that dimension is not filtered, but an empty list could match nothing,
        // so no query is run.
        if ((adTypes != null && adTypes.isEmpty()) || (adSpaces != null && adSpaces.isEmpty())) {
            XMediatorLogger.warning(LogTags.SnapshotProvider) { emptyRequestMessage() }
            return ComparisonValue.MissingValue
        }

        val filters = mutableSetOf<MetricFilter>()
        if (adTypes != null) filters += MetricFilter.AdTypeCriterion(adTypes.toSet())
        if (adSpaces != null) filters += MetricFilter.ByAdSpace(adSpaces.toSet())

        // Lifetime keys add no time filter.
        when (val timing = adKey.timing) {
            // Now limits the query to events recorded for the current request id.
            RequestTiming2.Now -> filters += MetricFilter.ByRequestId(context.requestId)
            is RequestTiming2.Sliding -> filters += MetricFilter.ByTimeRange(
                startMillis = context.timestamp.time - timing.window.inWholeMilliseconds,
                endMillis = context.timestamp.time,
            )
            RequestTiming2.Lifetime -> Unit
        }

        // The result is only logged here and is returned unchanged.
        return collectMetrics(adKey, filters).also { result ->
            XMediatorLogger.info(LogTags.SnapshotProvider) {
                "Impression Metrics returned $result for ${adKey.type}"
            }
        }
    }

    private suspend fun collectMetrics(adKey: AdapterKey, filters: Set<MetricFilter>): ComparisonValue {
        return when (adKey.type) {
            RequestType.EventsPerInterval -> ComparisonValue.NumberValue(store.countEvents(filters).toDouble())
            // ECPM sums and extremes are divided by 1000, so a sum of 2500 yields 2.5, while
            // EpmPerInterval returns the raw sum.
            RequestType.EcpmPerInterval -> ComparisonValue.NumberValue(store.getSumEcpm(filters) / 1000.0)
            RequestType.EpmPerInterval -> ComparisonValue.NumberValue(store.getSumEcpm(filters))
            RequestType.SessionsPerInterval -> ComparisonValue.NumberValue(store.countSessions(filters).toDouble())
            RequestType.MaxEcpmPerInterval -> ComparisonValue.NumberValue(store.getMaxEcpm(filters) / 1000.0)
            RequestType.MinEcpmPerInterval -> ComparisonValue.NumberValue(store.getMinEcpm(filters) / 1000.0)
            // The when has no else branch, so each request type has to be listed; these types are
            // not answered from impression metrics.
            RequestType.GlobalImpressions,
            RequestType.HighestEcpm,
            RequestType.LastAvailableAdapterKey,
            RequestType.LastAvailableAdapterKeyInAdSpace,
            RequestType.AdapterInstallTime,
            RequestType.AdapterLatency,
            RequestType.RandomNumber,
            RequestType.PreferenceValue,
            RequestType.PreferenceValueAdapterSpecific,
            -> {
                XMediatorLogger.warning(LogTags.SnapshotProvider) { unhandledRequestMessage(adKey) }
                ComparisonValue.MissingValue
            }
        }
    }

    private companion object {
        private fun emptyRequestMessage(): String = "Impression Metrics received empty adTypes or adSpaces"

        private fun unhandledRequestMessage(adKey: AdapterKey): String = "Impression Metrics received unhandled ${adKey.type}"
    }
}
