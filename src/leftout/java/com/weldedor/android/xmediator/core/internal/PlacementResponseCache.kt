/*
 * Caches at most one waterfall response per placement, stamped with the time it was stored, and
 * serves it until its age reaches that placement's TTL. A TTL must be set through setTtl before
 * put, because put ignores placements with no TTL. get checks the TTL first, then the response,
 * and evicts a stale response when it is read.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.concurrent.ConcurrentHashMap

internal class PlacementResponseCache(
    private val timeProvider: TtlProvider = TimeProvider()
) : ResponseCache, CacheClearable {

    private val responses = ConcurrentHashMap<PlacementId, WaterfallResponseDTOCacheable>()
    private val ttls = ConcurrentHashMap<PlacementId, Long>()

    override fun get(placementId: PlacementId): WaterfallResponse? {
        val ttl = ttls[placementId] ?: return null.also {
            XMediatorLogger.debug(Category.cacheRepository) { emptyCacheMessage(placementId) }
        }
        val response = responses[placementId] ?: return null.also {
            XMediatorLogger.debug(Category.cacheRepository) { emptyCacheLookupMessage(placementId) }
        }
        // Age uses the same provider that stamped the entry; for example, an entry stored at 1000
        // with TTL 500 is returned on a read at 1499 and evicted on a read at 1500.
        val time = timeProvider.now() - response.timestamp
        return if (time >= ttl) {
            XMediatorLogger.debug(Category.cacheRepository) { expiredCacheMessage(placementId, time, ttl) }
            // Only the response is dropped and the TTL stays, so the next put for this placement
            // is cached again.
            responses.remove(placementId)
            null
        } else {
            XMediatorLogger.debug(Category.cacheRepository) { cachedResponseMessage(placementId) }
            response.waterfall
        }
    }

    override fun clear() {
        XMediatorLogger.debug(Category.cacheRepository) { clearingCacheMessage() }
        responses.clear()
        ttls.clear()
    }

    override fun setTtl(placementId: PlacementId, ttl: Long?) {
        // A non-null TTL replaces any earlier one and leaves a stored response in place, so that
        // response's expiry is then judged by the new TTL.
        if (ttl != null) {
            XMediatorLogger.debug(Category.cacheRepository) { ttlSavingMessage(ttl, placementId) }
            ttls[placementId] = ttl
        } else if (ttls.containsKey(placementId)) {
            XMediatorLogger.debug(Category.cacheRepository) { removingCacheMessage(placementId) }
            responses.remove(placementId)
            ttls.remove(placementId)
        }
    }

    override fun put(placementId: PlacementId, waterfall: WaterfallResponse) {
        // With no TTL for the placement the waterfall is discarded; otherwise it overwrites any
        // earlier response and its age restarts at zero.
        ttls[placementId]?.let {
            XMediatorLogger.debug(Category.cacheRepository) { savingResponseMessage(placementId) }
            responses[placementId] = WaterfallResponseDTOCacheable(waterfall, timeProvider.now())
        }
    }

    data class WaterfallResponseDTOCacheable(val waterfall: WaterfallResponse, val timestamp: Long)

    private companion object {
        fun emptyCacheMessage(placementId: PlacementId): String = "Cache empty for placement $placementId"
        fun emptyCacheLookupMessage(placementId: PlacementId): String = "Cache empty for placement $placementId"
        fun cachedResponseMessage(placementId: PlacementId): String = "Returning cached response for placement $placementId"
        fun clearingCacheMessage(): String = "Clearing cache repository"
        fun removingCacheMessage(placementId: PlacementId): String = "Removing cache for placement $placementId because ttl is null"
        fun ttlSavingMessage(ttl: Long, placementId: PlacementId): String = "Saving ttl $ttl for placement $placementId"
        fun savingResponseMessage(placementId: PlacementId): String = "Saving response for placement $placementId"
        fun expiredCacheMessage(placementId: PlacementId, time: Long, ttl: Long): String =
            "Cache expired for placement $placementId $time >= $ttl"
    }
}
