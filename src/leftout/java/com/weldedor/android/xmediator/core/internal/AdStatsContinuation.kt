/*
 * Builds a flat map of ad statistics for one cache key. It reads in-memory queues and counters
 * from statsStore, optional values from localStore, and three suspend helpers run in the
 * repository's scope. Entries are written in a fixed order, so a later entry replaces an earlier
 * one with the same key. Failed localStore reads are logged and skipped, so a partial map is still
 * returned.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.withContext
import java.util.Locale

internal suspend fun DefaultStatsRepository.collectAdStats(
    cacheKey: String,
): Map<String, Any?> {
    val out = mutableMapOf<String, Any?>()

    // toList takes one snapshot, so last and size describe the same list.
    val cpms = statsStore.cpmQueues[cacheKey]?.toList().orEmpty()
    out.putAll(
        if (cpms.isEmpty()) {
            emptyMap()
        } else {
            mapOf(
                "cpm_last" to cpms.last(),
                "impression_count" to cpms.size,
            )
        },
    )

    val mappingsCategory = Category.default
    try {
        val localBlob = localStore?.getCachedMappings(cacheKey)
        // Merged after the cpm entries, so a cached mapping holding cpm_last or impression_count
        // replaces them.
        localBlob?.let { out += it }
    } catch (t: Throwable) {
        XMediatorLogger.warning(mappingsCategory) { "Failed to read ad stats: ${t.message}" }
        XMediatorLogger.debug(mappingsCategory) { "Stack trace: ${t.stackTraceToString()}" }
    }

    // Average of the recorded latencies, only when there is at least one.
    statsStore.latencyQueues[cacheKey]?.takeIf { it.isNotEmpty() }?.average()?.toLong()?.let {
        // toLong truncates the average: latencies 100 and 151 give 125.5, stored as 125.
        out[formatKey(Locale.US, "ROUND_TRIP_LATENCY", Locale.US)] = it
    }

    // Each helper runs in scope's context, and a null result leaves its key out of the map.
    withContext(scope.coroutineContext) { sessionCpms(cacheKey) }?.let { out["session_cpms"] = it }
    withContext(scope.coroutineContext) { previousSessionCpms(cacheKey) }?.let { out["previous_session_cpms"] = it }
    withContext(scope.coroutineContext) { lastFourCpms(cacheKey) }?.let { out["last_four_cpms"] = it }

    val ageCategory = Category.default
    try {
        localStore?.getCacheAgeMillis(cacheKey)?.let { out["time_since_last_ad"] = it }
    } catch (t: Throwable) {
        XMediatorLogger.warning(ageCategory) { "Failed to read ad stats: ${t.message}" }
        XMediatorLogger.debug(ageCategory) { "Stack trace: ${t.stackTraceToString()}" }
    }

    statsStore.requestCounters[cacheKey]?.get()?.let { out["request_count"] = it }

    // Always written, even when every other source was empty.
    out[formatKey(Locale.US, "SESSION_ID", Locale.US)] =
        statsStore.sessionTracker.session.id

    return out
}
