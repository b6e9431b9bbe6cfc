/*
 * Wraps another waterfall API with a cache keyed by placement and method: a hit is returned
 * without calling the delegate, otherwise a successful delegate response is stored along with a
 * TTL read from its header. It registers itself as a session tracker listener so that clear
 * empties both stores.
 */
package com.weldedor.android.xmediator.core.internal

import retrofit2.Response

internal class CacheWaterfallApi(
    val delegate: WaterfallApi,
    cache: PlacementResponseCache,
    ttlCache: PlacementResponseCache,
    sessionTracker: SessionTracker,
) : WaterfallApi, CacheListener {
    val cache: WaterfallResponseCache = cache
    val ttlCache: CacheTtlStore = ttlCache

    init {
        sessionTracker.listeners.add(this)
    }

    override suspend fun requestWaterfall(
        request: WaterfallRequest2,
        placement: String,
        method: String
    ): Response<WaterfallResponse> {
        val key = CacheKey(placement, method)

        // A hit returns a synthetic successful Response, so cached results carry none of the
        // delegate's headers.
        val cached = cache.get(key)
        if (cached != null) {
            return Response.success(cached)
        }

        val response = delegate.requestWaterfall(request, placement, method)
        if (response.isSuccessful) {
            // A missing or non-numeric header gives a null TTL, which is still written for the
            // key.
            val ttl = response.headers()["x3m-cache-ttl"]
            ttlCache.setTtl(key, ttl?.toLongOrNull())
            // Only the stored copy is filtered to instances of type MEDIATION, ignoring case, and
            // marked with source cr; the caller gets the unfiltered response.
            response.body()?.let { body ->
                cache.put(key,
                    body.copy(
                        instances =
                            body.instances.filter { instance ->
                                "MEDIATION".equals(
                                    instance.type,
                                    ignoreCase = true,
                                )
                            },
                        source = "cr",
                    )
                )
            }
        }
        return response
    }

    override fun clear() {
        cache.clear()
        ttlCache.clear()
    }

    override suspend fun requestNextWaterfall(
        request: NextWaterfallRequest,
        placement: String,
        waterfallType: String,
    ): Response<WaterfallResponse> = delegate.requestNextWaterfall(request, placement, waterfallType)
}
