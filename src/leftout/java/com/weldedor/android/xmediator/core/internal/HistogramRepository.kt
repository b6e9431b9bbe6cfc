/*
 * Serves per-user impression statistics from the database store and keeps loaded histograms in
 * memory. Construction registers the repository as a session listener and starts a background
 * prune, and refresh starts another. Histograms are built from the CPM values inside the history
 * window and are cached per user with no expiry.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.infrastructure.room.XMediatorDatabase
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Provides access to stored impression statistics with lightweight caching.
 */
internal class HistogramRepository(
    db: XMediatorDatabase,
    sessionManager: SessionManager,
    private val context: CoroutineContext,
    private val timeProvider: (Int) -> Long,
) : HistogramSource {

    private val bankStore = BankStore(db.impressionDao())
    private val clock: TimeProvider = ServiceLocator.clock.value
    private val counter = AtomicLong(0)
    /**
     * Filled only by getCachedHistogram; nothing in this class removes entries, so pruning does
     * not change what a cached user sees.
     */
    private val cachedHistograms = ConcurrentHashMap<String, Map<String, Any>>()

    init {
        sessionManager.listeners.add(this)
        scopeLaunch {
            pruneOldEntries()
        }
    }

    override fun refresh() {
        scopeLaunch {
            pruneOldEntries()
        }
    }

    /**
     * Prunes the stored entries using the cutoff of the retention window.
     */
    suspend fun pruneOldEntries() {
        // The cutoff comes from the retention window, and both stores are pruned with the same
        // limit and cutoff.
        val now = timeProvider(TimeWindow.Ids.RETENTION)
        bankStore.pruneCpmValues(3000, now)
        bankStore.pruneTimestamps(3000, now)
    }

    suspend fun getAgeMillis(userId: String): Long? {
        val timestamp = bankStore.lastTimestamp(userId) ?: return null
        // Negative when the stored timestamp is ahead of the clock.
        val elapsed = clock.currentTimeMillis() - timestamp
        return elapsed
    }

    suspend fun loadHistogram(userId: String): Map<String, Any> {
        val timestamps = bankStore.cpmValuesSince(userId, timeProvider(TimeWindow.Ids.HISTORY))
        val cpmList = timestamps.map { it.toFloat() }

        // With no values in the window the result is an empty map, which getCachedHistogram also
        // caches.
        if (cpmList.isEmpty()) return emptyMap()

        val cpmLast = cpmList.last()
        val impressionCount = cpmList.size

        // Example: values 1.5, 2.0, 0.8 give hist_cpm_last 0.8 and hist_impression_count 3, taking
        // the last value in store order.
        return mapOf(
            buildHistogramKey("cpm_last") to cpmLast,
            buildHistogramKey("impression_count") to impressionCount
        )
    }

    suspend fun getCachedHistogram(userId: String): Map<String, Any> {
        val cachedResult = cachedHistograms[userId]
        if (cachedResult != null) {
            return cachedResult
        }

        val result = loadHistogram(userId)
        cachedHistograms[userId] = result
        return result
    }

    private fun scopeLaunch(block: suspend () -> Unit) {
        // Each call makes a new scope on the given context, and the launched job is not kept.
        CoroutineScope(context).launch { block() }
    }

    private fun buildHistogramKey(metric: String): String =
        "hist_${metric}"
}
