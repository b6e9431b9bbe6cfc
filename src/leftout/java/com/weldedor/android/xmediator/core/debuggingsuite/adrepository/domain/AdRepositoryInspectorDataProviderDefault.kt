/*
 * Assembles inspector data about the ad cache and lets the inspector act on it. getConfigurations
 * builds one sorted summary per configured ad network by combining the global configuration, cache
 * contents, loader caps and placement names. popCache, popEditAd and showAd take the first cached
 * ad, re-insert an edited copy, or show an ad through the public ad APIs. subscribedCaches is
 * shared state: subscribeToCacheServices fills it from getConfigurations, and
 * unsubscribeFromCacheServices empties it.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.adrepository.domain

import android.app.Activity
import com.weldedor.android.xmediator.core.api.XMediatorAds
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.PlacementRepository
import com.weldedor.android.xmediator.core.internal.AdType
import com.weldedor.android.xmediator.core.internal.CacheLoaderProvider
import com.weldedor.android.xmediator.core.internal.CacheRepository
import com.weldedor.android.xmediator.core.internal.LoadableAdItem
import com.weldedor.android.xmediator.core.internal.SessionRegistry
import com.weldedor.android.xmediator.core.internal.XMediatorConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AdRepositoryInspectorDataProviderDefault(
    private val cacheRepository: CacheRepository,
    private val cacheLoaderProvider: CacheLoaderProvider,
    private val placementRepository: PlacementRepository,
    private val coroutineScope: CoroutineScope,
) : AdRepositoryInspectorDataProvider {
    /**
     * Produces one ConfigInfo per entry in XMediatorConfig.configuration.adNetworks, then orders
     * them with sortPriority. Each placement-name lookup is wrapped in runCatching, so a lookup
     * that throws gives a null name instead of failing the whole list.
     */
    override suspend fun getConfigurations(): List<ConfigInfo> {
        return XMediatorConfig.configuration.adNetworks.map { adNetworkConfig ->
            val adType = adNetworkConfig.placementType
            val cache = cacheRepository[adType]
            val cacheSize = cache.size()

            // 1. Raw data from cache
            val cachedAds = cache.getAll()
            val cacheLoader = cacheLoaderProvider[adType]
            // maxCap is read below by placement id, so a placement missing from this result gets a
            // null maxCap.
            val maxCap = cacheLoader.loadAll()

            // 2. Map CachedAdItem to CachedItemInfo
            val cachedItemsFormatted = cachedAds.map { cachedAdItem ->
                CachedItemInfo(
                    id = cachedAdItem.loadable.id,
                    placementId = cachedAdItem.loadable.placementId,
                    placementName = runCatching { placementRepository.get(cachedAdItem.loadable.placementId)?.name }.getOrNull(),
                    configId = cachedAdItem.item.adEntry.configId,
                    index = cachedAdItem.loadable.customIndex,
                    subNetwork = cachedAdItem.item.mappedSubNetwork,
                    adNetworkId = cachedAdItem.item.mapping.id,
                    ecpm = cachedAdItem.item.ecpm,
                    loadTime = cachedAdItem.item.adEntry.customIndex,
                )
            }

            // 3. Map data to Placements
            val activePlacementsInfo = adNetworkConfig.activePlacements.map { placement ->
                PlacementInfo(
                    id = placement.id,
                    placementName = runCatching { placementRepository.get(placement.id)?.name }.getOrNull(),
                    active = true, // <-- Marked as Active
                    enabled = placement.enabled,
                    fillOnClose = placement.fillOnClose,
                    maxCap = maxCap[placement.id],
                )
            }
            val inactivePlacementsInfo = adNetworkConfig.inactivePlacements.map { placement ->
                PlacementInfo(
                    id = placement.id,
                    placementName = runCatching { placementRepository.get(placement.id)?.name }.getOrNull(),
                    active = false, // <-- Marked as Inactive
                    enabled = placement.enabled,
                    fillOnClose = placement.fillOnClose,
                    maxCap = maxCap[placement.id],
                )
            }

            // Active placements come first in the combined list and inactive ones follow, each
            // keeping its own active flag.
            ConfigInfo(
                type = adType,
                sourceName = adNetworkConfig.source.name,
                sourceValue = adNetworkConfig.source.value,
                extra = adNetworkConfig.extra.name,
                placements = activePlacementsInfo + inactivePlacementsInfo, // <-- Combined list
                cacheSize = cacheSize,
                cachedItems = cachedItemsFormatted,
            )
        }.sortedBy { item -> sortPriority(item.type) }
    }

    override fun isFillOnClose(
        adType: AdType,
        placementId: String,
    ): Boolean {
        // Both active and inactive placements of the ad type's waterfall are searched, and an id
        // found in neither returns false.
        val config = XMediatorConfig.configuration.waterfallFor(adType)
        val allPlacements = config.activePlacements + config.inactivePlacements
        return allPlacements.find { it.id == placementId }?.fillOnClose ?: false
    }

    override fun popCache(adType: AdType) {
        val popped = cacheRepository[adType].first()
        // If first() gives null, as with an empty cache, nothing else runs.
        popped?.let { ad ->
            popped.applyUpdatedLoadInfo()
            val placementId = ad.waterfall.placementId
            if (isFillOnClose(adType, placementId)) {
                // The loader value is removed inside coroutineScope, so popCache returns before
                // that removal finishes.
                coroutineScope.launch {
                    cacheLoaderProvider[adType].removeValue(placementId)
                }
            }
        }
    }

    override fun popEditAd(
        adType: AdType,
        value: Float,
        index: Int,
    ) {
        val cache = cacheRepository[adType]
        // Returns without doing anything when first() yields no ad.
        val popped = cache.first()
        popped?.let { ad ->
            ad.applyUpdatedLoadInfo()
            val waterfall = ad.waterfall
            val loadable = ad.loadable
            ad.applyUpdatedLoadInfo()
            val item = ad.item
            ad.applyUpdatedLoadInfo()
            val adMetadata = ad.item.adEntry
            // The copy keeps the original waterfall and loadable and replaces only ecpm with value
            // and adEntry.customIndex with index. For example, value 2.5 and index 3 give an item
            // with ecpm 2.5 and customIndex 3.
            val edited = LoadableAdItem(waterfall, loadable, item.copy(adEntry = adMetadata.copy(customIndex = index), ecpm = value))
            cache.add(edited)
        }
    }

    override fun showAd(
        activity: Activity,
        adType: AdType,
    ) {
        // Only cached types have a show format, so loading and empty types are ignored.
        if (adType !is AdType.Cached) return
        when (adType.showType) {
            AdType.ShowType.Interstitial -> XMediatorAds.interstitial.show(activity)
            AdType.ShowType.Rewarded -> XMediatorAds.rewarded.show(activity)
            AdType.ShowType.AppOpen -> XMediatorAds.appOpen.show(activity)
        }
    }

    // --- SORT LOGIC ---
    internal fun sortPriority(adType: AdType): Int {
        // Lower numbers sort first. Cached types take 0 to 2 by format, Empty takes 20, and
        // loading types fall between 10 and 31 depending on their state.
        return when (adType) {
            // 1. Cache levels (Highest priority, ordered by formats)
            is AdType.Cached -> when (adType.showType) {
                AdType.ShowType.Interstitial -> 0
                AdType.ShowType.Rewarded -> 1
                AdType.ShowType.AppOpen -> 2
            }

            // 2. Currently Loading section
            is AdType.Loading -> {
                // This is the state of the first loading network found in Pending or Failed, with
                // Pending as the default when there is none. If the first such network is Failed,
                // Failed entries get 10 and Pending entries get 30, so Pending entries sort after
                // Empty networks at 20.
                val firstLoadingStatus =
                    XMediatorConfig.configuration.adNetworks.map { it.placementType }.filterIsInstance<AdType.Loading>().firstOrNull { it.state == AdType.State.Pending || it.state == AdType.State.Failed }?.state ?: AdType.State.Pending
                when (adType.state) {
                    AdType.State.Pending -> if (firstLoadingStatus == AdType.State.Pending) 10 else 30
                    AdType.State.Failed -> if (firstLoadingStatus == AdType.State.Failed) 10 else 30
                    is AdType.State.Error -> 12
                    AdType.State.Empty -> 31
                }
            }

            // 3. Empty network section
            is AdType.Empty -> 20
        }
    }

    /**
     * Holds the registries that already have a listener attached. Because add returns false for a
     * duplicate, a registry shared by several configs, or met again on a repeat call, is attached
     * only once.
     */
    private val subscribedCaches = mutableSetOf<SessionRegistry>()

    override suspend fun subscribeToCacheServices(listener: SessionRegistry.Listener) {
        getConfigurations().forEach { config ->
            val registry = cacheRepository[config.type]
            // A registry already in the set is skipped even when a different listener is passed,
            // until unsubscribe clears the set.
            if (subscribedCaches.add(registry)) {
                registry.addListener(listener)
            }
        }
    }

    override fun unsubscribeFromCacheServices(listener: SessionRegistry.Listener) {
        // The given listener is removed from every tracked registry, and clearing the set
        // afterwards lets a later subscribe attach again.
        subscribedCaches.forEach { registry ->
            registry.removeListener(listener)
        }
        subscribedCaches.clear()
    }
}
