/*
 * Collects per-ad-unit metrics from an AdSessionTracker into one map. It reads the tracker's
 * metricsStore, its optional cpmHistory and its suspend CPM queries in turn. Each key is added
 * only when its source has data, so an ad unit with no recorded data may yield little more than
 * the session id. Failures reading cpmHistory are logged and skipped rather than aborting the
 * build.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

import java.util.Locale

import kotlinx.coroutines.withContext

@Suppress("TooGenericExceptionCaught")
internal class AdSessionMetricsBuilder(
    private val tracker: AdSessionTracker,
    private val adUnitId: String
) {

    /**
     * Keys are written in order, so a later put with the same key as an entry copied from the
     * histogram replaces it; session_id is always written last.
     */
    suspend fun build(): Map<String, Any> = buildMap {
        // Example: stored CPMs [1.2, 0.8, 2.0] give cpm_last 2.0 and impression_count 3; a missing
        // or empty list adds neither key.
        putAll(tracker.metricsStore.cpmsByAdUnit[adUnitId]?.toList().orEmpty().let { cpms ->
            if (cpms.isNotEmpty()) {
                mapOf(
                    "cpm_last" to cpms.last(),
                    "impression_count" to cpms.size
                )
            } else {
                emptyMap()
            }
        })

        val histogramCategory = Category.Default
        try {
            tracker.cpmHistory?.let {
                it.getCachedHistogram(adUnitId)?.let { histogram ->
                    putAll(histogram)
                }
            }
        } catch (throwable: Throwable) {
            XMediatorLogger.warning(histogramCategory) { throwable.toString() }
            XMediatorLogger.debug(histogramCategory) { throwable.stackTraceToString() }
        }

        // Average of the recorded latencies, only when at least one was recorded
        tracker.metricsStore.impressionTimes[adUnitId]
            ?.takeIf { it.isNotEmpty() }
            ?.average()
            ?.toLong()
            ?.let { averageLatency ->
                put("ROUND_TRIP_LATENCY".lowercase(Locale.US), averageLatency)
            }

        // Each CPM query runs in the tracker scope's coroutine context rather than the caller's,
        // and a null result omits its key.
        withContext(tracker.scope.coroutineContext) {
            tracker.sessionCpms(adUnitId)
        }?.let { put("session_cpms", it) }

        withContext(tracker.scope.coroutineContext) {
            tracker.previousSessionCpms(adUnitId)
        }?.let { put("previous_session_cpms", it) }

        withContext(tracker.scope.coroutineContext) {
            tracker.lastFourCpms(adUnitId)
        }?.let { put("last_four_cpms", it) }

        val ageCategory = Category.Default
        try {
            tracker.cpmHistory?.let {
                it.getAgeMillis(adUnitId)?.let { age ->
                    put("time_since_last_ad", age)
                }
            }
        } catch (throwable: Throwable) {
            XMediatorLogger.warning(ageCategory) { throwable.toString() }
            XMediatorLogger.debug(ageCategory) { throwable.stackTraceToString() }
        }

        // Adds the counter's current value only when this ad unit has a counter.
        tracker.metricsStore.requestCounts[adUnitId]?.get()?.let { count ->
            put("request_count", count)
        }

        put("SESSION_ID".lowercase(Locale.US), tracker.metricsStore.session.info.id)
    }
}
