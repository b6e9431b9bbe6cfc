/*
 * Maps an ad cache key to a display label and to the mediation AdType. The two functions read the
 * same three key variants but group them differently.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Native
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

internal object AdFormats {

    /**
     * Each variant yields a fixed text, and the nested whens have no else, so a new size,
     * placement or banner value will not compile until it gets a label here.
     */
    fun labelOf(responseType: AdCacheType): String = when (responseType) {
        is AdCacheType.SizeKey ->
            when (responseType.size) {
                Native.Size.COMPACT -> "Native Compact"
                Native.Size.STANDARD -> "Native Standard"
            }

        is AdCacheType.PlacementKey ->
            when (responseType.placementType) {
                AdCacheType.PlacementType.Interstitial -> "Interstitial"
                AdCacheType.PlacementType.Rewarded -> "Rewarded"
                AdCacheType.PlacementType.AppOpen -> "App Open"
            }

        is AdCacheType.AdTypeKey ->
            when (responseType.adTypeValue) {
                AdCacheType.AdTypeValue.BannerPhone -> "Banner Phone"
                AdCacheType.AdTypeValue.BannerTablet -> "Banner Tablet"
                is AdCacheType.AdTypeValue.BannerAdaptive -> "Banner Adaptive"
                AdCacheType.AdTypeValue.BannerMrec -> "Banner MREC"
            }
    }

    /**
     * Only placement keys map one to one. Every size key collapses to NATIVE and every ad-type key
     * to BANNER, so the four banner labels above all give BANNER here.
     */
    fun adTypeOf(responseType: AdCacheType): AdType =
        when (responseType) {
            is AdCacheType.PlacementKey ->
                when (responseType.placementType) {
                    AdCacheType.PlacementType.Interstitial -> AdType.INTERSTITIAL
                    AdCacheType.PlacementType.Rewarded -> AdType.REWARDED
                    AdCacheType.PlacementType.AppOpen -> AdType.APP_OPEN
                }
            is AdCacheType.SizeKey -> AdType.NATIVE
            is AdCacheType.AdTypeKey -> AdType.BANNER
        }
}
