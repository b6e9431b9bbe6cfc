/*
 * Turns a cache key into an AdCache. resolveAdConfig looks the key up in the global cache
 * configuration and falls back to the shared default cache when there is no entry. Otherwise it
 * picks one of nine named SortedQueue pools by the key's subtype and wraps that pool in a fresh
 * QueuedAdCache sized by the entry's capacity. The pools live in the companion object behind lazy
 * holders, so every provider instance and every cache built for the same kind of key draws on one
 * shared queue.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Native
import com.weldedor.android.xmediator.core.internal.AdCacheType.AdTypeValue
import com.weldedor.android.xmediator.core.internal.AdCacheType.PlacementType

internal class AdConfigProvider(configSource: ConfigSource) {

    fun resolveAdConfig(adType: AdCacheType): AdCache {
        // Any null along the chain returns the default cache, and no pool is created in that case:
        // no cache configuration, no configs map, or no entry for this exact key.
        val config = FullscreenConstants.adCacheConfig?.configs?.get(adType) ?: return DependencyContainer.defaultAdCache

        // This when has no else branch, so a new AdCacheType subtype must get a branch here before
        // the code compiles.
        val pool = when (adType) {
            is AdCacheType.PlacementKey -> pickPlacementConfig(adType.type)
            is AdCacheType.AdTypeKey -> pickBannerConfig(adType.type)
            is AdCacheType.SizeKey -> pickNativeConfig(adType.size)
        }

        // A new QueuedAdCache is built on every call, but the queue passed in is the shared
        // companion pool, so two caches for the same key share contents.
        return QueuedAdCache(pool, DependencyContainer.jobs, config.capacity)
    }

    private fun pickPlacementConfig(type: PlacementType): SortedQueue<CacheableConfiguration> = when (type) {
        PlacementType.Interstitial -> interstitialConfig.value
        PlacementType.Rewarded -> rewardedConfig.value
        PlacementType.AppOpen -> appOpenConfig.value
    }

    /**
     * Every Adaptive value maps to the same single pool, whatever it carries.
     */
    private fun pickBannerConfig(type: AdTypeValue): SortedQueue<CacheableConfiguration> = when (type) {
        AdTypeValue.Phone -> bannerPhoneConfig.value
        AdTypeValue.Tablet -> bannerTabletConfig.value
        AdTypeValue.Mrec -> bannerMrecConfig.value
        is AdTypeValue.Adaptive -> bannerAdaptiveConfig.value
    }

    private fun pickNativeConfig(size: Native.Size): SortedQueue<CacheableConfiguration> = when (size) {
        Native.Size.COMPACT -> nativeCompactConfig.value
        Native.Size.STANDARD -> nativeStandardConfig.value
    }

    companion object {
        /**
         * Each factory builds an empty queue with its own name; nothing else distinguishes the
         * pools.
         */
        private fun createInterstitialConfig(): SortedQueue<CacheableConfiguration> =
            SortedQueue("Interstitial_Config")

        private fun createRewardedConfig(): SortedQueue<CacheableConfiguration> =
            SortedQueue("Rewarded_Config")

        private fun createAppOpenConfig(): SortedQueue<CacheableConfiguration> =
            SortedQueue("AppOpen_Config")

        private fun createBannerPhoneConfig(): SortedQueue<CacheableConfiguration> =
            SortedQueue("BannerPhone_Config")

        private fun createBannerTabletConfig(): SortedQueue<CacheableConfiguration> =
            SortedQueue("BannerTablet_Config")

        private fun createBannerMrecConfig(): SortedQueue<CacheableConfiguration> =
            SortedQueue("BannerMrec_Config")

        private fun createBannerAdaptiveConfig(): SortedQueue<CacheableConfiguration> =
            SortedQueue("BannerAdaptive_Config")

        private fun createNativeCompactConfig(): SortedQueue<CacheableConfiguration> =
            SortedQueue("Native_Compact_Config")

        private fun createNativeStandardConfig(): SortedQueue<CacheableConfiguration> =
            SortedQueue("Native_Standard_Config")

        /**
         * lazy uses synchronized initialization by default, so each pool is built once, on the
         * first resolve that needs it, even under concurrent calls.
         */
        private val interstitialConfig = lazy { createInterstitialConfig() }
        private val rewardedConfig = lazy { createRewardedConfig() }
        private val appOpenConfig = lazy { createAppOpenConfig() }
        private val bannerPhoneConfig = lazy { createBannerPhoneConfig() }
        private val bannerTabletConfig = lazy { createBannerTabletConfig() }
        private val bannerMrecConfig = lazy { createBannerMrecConfig() }
        private val bannerAdaptiveConfig = lazy { createBannerAdaptiveConfig() }
        private val nativeCompactConfig = lazy { createNativeCompactConfig() }
        private val nativeStandardConfig = lazy { createNativeStandardConfig() }
    }
}
