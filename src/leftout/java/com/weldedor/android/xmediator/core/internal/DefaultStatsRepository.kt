/*
 * Keeps ad statistics, round-trip samples, network readiness times and counters in memory in a
 * StatsStore, and runs its suspend calls on an IO-backed supervisor scope. submitStats maps each
 * impression id to its placement, so fetchStats can turn an impression back into that placement's
 * ad data. initLocalStore loads the optional localStore in the background, so localStore must be
 * assigned before it is called.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger

internal class DefaultStatsRepository(private val config: SessionTracker) : NetworkSessionStore {

    /**
     * SupervisorJob stops one failed launched job, such as a failed local store load, from
     * cancelling the whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + DispatcherProvider().ioDispatcher)
    private val statsStore = StatsStore(config)
    var localStore: StatsLocalStore? = null

    override suspend fun submitStats(stats: StatsSnapshot) {
        withContext(scope.coroutineContext) {
            // Session and placements are replaced outright, while ads and impression ids below are
            // merged, so entries from earlier snapshots stay until they are overwritten.
            statsStore.session = stats.session
            statsStore.placements = stats.placements

            stats.ads.forEach { (placementKey, statsAdData) ->
                statsStore.ads[placementKey] = statsAdData
                // This is a reverse index from impression id to placement key; an id submitted
                // under two placements points to the later one.
                statsAdData.ids.forEach { impressionId ->
                    statsStore.impressions[impressionId] = placementKey
                }
            }
        }
    }

    override suspend fun fetchStats(impressionId: String): StatsAdData? = withContext(scope.coroutineContext) {
        // Returns null for an unknown impression id, or when its placement has no ad entry.
        val placementKey = statsStore.impressions[impressionId]
        placementKey?.let { statsStore.ads[it] }
    }

    override fun addSample(key: String, rtt: Long) {
        val rttEntry = statsStore.samples.getOrPut(key) { ConcurrentLinkedQueue() }

        rttEntry.offer(rtt)

        // Keep only the 10 most recent samples
        if (rttEntry.size > 10) {
            rttEntry.poll()
        }
    }

    override fun recordNetworkReady(networkName: String, seconds: Long) {
        statsStore.networkReady[networkName] = seconds
        // networks is read after the insert above, so the shared value already lists this network.
        val (key, value) = "NETWORK_READY".lowercase(Locale.US) to networks
        SharedPropertiesHolder.instance.values[key] = value
    }

    override val networks: List<String>
        get() {
            return statsStore.networkReady.keys.toList()
        }

    override fun incrementCounter(key: String) {
        // The first call for a key inserts 0 and then increments it, so the counter reads 1.
        statsStore.counters.putIfAbsent(key, AtomicInteger(0)) // Initialize if not present
        statsStore.counters[key]?.incrementAndGet()
    }

    override fun initLocalStore() {
        scope.launch {
            val category = Category.default
            try {
                // Does nothing when localStore is null; any failure while loading is logged and
                // not rethrown.
                localStore?.let { store ->
                    withContext(store.dispatcher) { store.load() }
                }
            } catch (e: Throwable) {
                XMediatorLogger.warning(category) { "Could not initialize stats local store: ${e.message}" }
                XMediatorLogger.debug(category) { e.stackTraceToString() }
            }
        }
    }
}
