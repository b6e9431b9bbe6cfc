/*
 * Resolves a waterfall for a platform. A cached response from AdStateStore wins. Only on a cache
 * miss with the CDN fallback toggle enabled is a fallback fetched by ad type; otherwise the result
 * is null. Each lookup logs under the CIRCUIT-BREAKER category.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class CircuitBreaker2(
    private val circuitBreakerCache: AdStateStore,
    private val cdnFallback: CdnWaterfallFallback,
) {
    suspend fun getWaterfall(
        platformId: String,
        adType: String,
    ): WaterfallResponse? {
        XMediatorLogger.info(target = Category("CIRCUIT-BREAKER")) { describeCacheRetrieval() }
        // A null from the cache counts as a miss, because the elvis operator falls through on
        // null.
        return circuitBreakerCache.getCached(platformId) ?: run {
            if (XMediatorToggles.isCdnFallbackEnabled) {
                XMediatorLogger.info(target = Category("CIRCUIT-BREAKER")) { describeCacheMiss() }
                cdnFallback.getFallback(adType)
            } else {
                null
            }
        }
    }

    private companion object {
        private fun describeCacheRetrieval(): String = "Global CB - Retrieving waterfall from cache"

        private fun describeCacheMiss(): String = "Global CB - Cache miss, returning CDN fallback waterfall"
    }
}
