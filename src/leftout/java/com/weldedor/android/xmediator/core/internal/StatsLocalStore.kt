/*
 * Keeps per-ad-type impression statistics from the waterfall database and caches them in memory.
 * Building the store registers it with the session tracker and starts a deletion of old rows, and
 * each session change starts another. Reads go through getCachedMappings, which loads a histogram
 * only the first time an ad type is asked for.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.infrastructure.room.XMediatorDatabase
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Local store for ad statistics and their cache.
 */
internal class StatsLocalStore(
    database: XMediatorDatabase,
    sessionTracker: SessionTracker,
    private val context: CoroutineContext,
    private val clock: (Int) -> Long
) : CacheListener {

    private val requestCounter = AtomicLong(0)
    private val config = AppConfigs.WaterfallResult.value
    private val dao = SafeWaterfallResultDao(database.getDao())
    /**
     * Keyed by ad type and filled only by getCachedMappings; nothing in this class removes
     * entries.
     */
    private val cache = ConcurrentHashMap<String, Map<String, Any>>()

    init {
        sessionTracker.listeners.add(this)
        // Runs on the given context without waiting, so the constructor returns before old rows
        // are deleted.
        CoroutineScope(context).launch { evictStale(this@StatsLocalStore) }
    }

    override fun onSessionChanged() {
        CoroutineScope(context).launch { evictStale(this@StatsLocalStore) }
    }

    suspend fun getCacheAgeMillis(adType: String): Long? {
        val timestamp = dao.getLatestTimestamp(adType) ?: return null
        return System.currentTimeMillis() - timestamp
    }

    private suspend fun loadHistogram(adType: String): Map<String, Any> {
        // The clock turns the recent retention duration into the cutoff timestamp for the query.
        val sinceTimestamp = clock(StatsRetention.DEFAULT.recentDurability)
        val recentEcpms = dao.getRecentEcpms(adType, sinceTimestamp)

        val histMap = recentEcpms.map { it.toFloat() }

        // Example: recent ecpms [1.2, 3.4] give hist_cpm_last 3.4 and hist_impression_count 2,
        // while no rows give an empty map.
        return if (histMap.isEmpty()) {
            emptyMap()
        } else {
            mapOf(
                "hist_cpm_last" to histMap.last(),
                "hist_impression_count" to histMap.size
            )
        }
    }

    suspend fun getCachedMappings(adType: String): Map<String, Any> {
        // An empty map is cached too, so an ad type with no recent rows is not queried again.
        cache[adType]?.let { return it }
        val statsMap = loadHistogram(adType)
        cache[adType] = statsMap
        return statsMap
    }

    companion object {

        private suspend fun evictStale(stats: StatsLocalStore) {
            val now = stats.clock(StatsRetention.DEFAULT.invalidDurability)
            stats.dao.deleteOldWaterfallResults(3000, now)
            stats.dao.deleteOldImpressionDetails(3000, now)
        }
    }
}
