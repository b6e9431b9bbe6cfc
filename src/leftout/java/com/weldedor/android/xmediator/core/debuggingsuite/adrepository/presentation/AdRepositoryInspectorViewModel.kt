/*
 * Feeds a debugging screen with ad cache configurations, exposed as a StateFlow whose list each
 * refresh replaces. A refresh reads a cache snapshot and overlays its per-type cache size and
 * session start onto every configuration from the data provider. Refreshes run on the given scope
 * after loadData, on each cache listener event, and once per interval after startAutoRefresh.
 * onCleared stops both jobs and unsubscribes.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.adrepository.presentation

import android.app.Activity
import com.weldedor.android.xmediator.core.debuggingsuite.adrepository.domain.AdRepositoryInspectorDataProvider
import com.weldedor.android.xmediator.core.debuggingsuite.adrepository.domain.ConfigInfo
import com.weldedor.android.xmediator.core.internal.AdType2
import com.weldedor.android.xmediator.core.internal.CacheSnapshotProvider
import com.weldedor.android.xmediator.core.internal.LoadableAdItem
import com.weldedor.android.xmediator.core.internal.SessionRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds

internal class AdRepositoryInspectorViewModel(
    private val dataProvider: AdRepositoryInspectorDataProvider,
    private val scope: CoroutineScope,
    private val snapshotProvider: CacheSnapshotProvider
): SessionRegistry.Listener {
    companion object {
        /**
         * One second between auto-refresh passes. The delay comes before each refresh, so the
         * first pass runs a second after startAutoRefresh.
         */
        val autoRefreshIntervalMs = 1000L.milliseconds
    }
    private val _configurations = MutableStateFlow<List<ConfigInfo>>(emptyList())
    val configurations: StateFlow<List<ConfigInfo>> = _configurations

    private var loadJob: Job? = null
    private var autoRefreshJob: Job? = null

    /**
     * Set once the listener is registered, so repeated loadData calls register it only once.
     * onCleared resets it, so a later load subscribes again.
     */
    private var subscribed = false

    fun loadData() {
        // Cancelling the earlier load keeps at most one load coroutine running.
        loadJob?.cancel()
        loadJob = scope.launch {
            refreshData()
            if (!subscribed) {
                dataProvider.subscribeToCacheServices(this@AdRepositoryInspectorViewModel)
                subscribed = true
            }
        }
    }

    private suspend fun refreshData() {
        val data = snapshotProvider.getSnapshot()
        // With a null snapshot, every configuration gets a null cache size and session start. A
        // type missing from cacheSizes gets only a null size.
        _configurations.value = dataProvider.getConfigurations().map { config ->
            config.copy(
                currentCacheSize = data?.cacheSizes?.get(config.type),
                sessionStartTimestamp = data?.sessionStartTimestamp
            )
        }
    }

    override fun onAdded(key: LoadableAdItem.Key) {
        scope.launch { refreshData() }
    }

    override fun onRemoved(key: LoadableAdItem.Key) {
        scope.launch { refreshData() }
    }

    override fun onExpired(key: LoadableAdItem.Key) {
        scope.launch { refreshData() }
    }

    fun onCleared() {
        loadJob?.cancel()
        loadJob = null
        autoRefreshJob?.cancel()
        autoRefreshJob = null
        dataProvider.unsubscribeFromCacheServices(this)
        subscribed = false
    }

    fun popCache(adType: AdType2) {
        dataProvider.popCache(adType)
    }

    fun popEditAd(adType: AdType2, placementId: Float, maxConcurrentAds: Int) {
        dataProvider.popEditAd(adType, placementId, maxConcurrentAds)
    }
    fun showAd(activity: Activity, adType: AdType2) {
        dataProvider.showAd(activity, adType)
    }

    fun startAutoRefresh() {
        // Calling this again while the loop runs starts no second loop.
        if (autoRefreshJob?.isActive == true) return

        autoRefreshJob = scope.launch {
            while (isActive) {
                delay(autoRefreshIntervalMs)
                refreshData()
            }
        }
    }
}
