/*
 * Wraps another WaterfallApi so that a waterfall request can be answered from a local cache when
 * the network path fails. requestWaterfall calls the delegate first. An IOException falls back to
 * the cache only while the circuit breaker is Open, and is rethrown otherwise. A successful body
 * is cached only if LoadRequestMapper.create accepts it, and a 995 code is answered from the
 * cache. Next-waterfall requests go straight to the delegate.
 */
package com.weldedor.android.xmediator.core.internal

import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response
import java.io.IOException

internal class WaterfallFallbackApi(
    private val delegate: WaterfallApi,
    private val cache: WaterfallCache,
    loadRequestMapper: LoadRequestMapper,
    private val circuitBreaker: CircuitBreaker,
) : WaterfallApi {
    @Suppress("ReturnCount")
    override suspend fun requestWaterfall(
        request: WaterfallRequest,
        placementId: String,
        adType: String,
    ): Response<WaterfallResponse> {
        val response = try {
            delegate.requestWaterfall(request, placementId, adType)
        } catch (ioe: IOException) {
            // Only falls back to the cache while the circuit breaker is open
            val isOpen = synchronized(circuitBreaker.lock) {
                circuitBreaker.state == CircuitBreaker.State.Open
            }
            if (isOpen) {
                return fetchFromCache(placementId, adType)
            } else {
                throw ioe
            }
        }
        if (response.isSuccessful) {
            response.body()?.let { waterfallResponse ->
                try {
                    // If mapping throws, the response is still returned but nothing is saved, so
                    // the cache only holds bodies that map.
                    LoadRequestMapper.create(
                        source = waterfallResponse,
                        adLifecycle = AdLifecycle("", 0, ZeroDelay(), null),
                    )
                    cache.storage.save(placementId, waterfallResponse)
                } catch (e: Exception) {
                    return response
                }
            }
        } else if (response.code() == 995) {
            // Code 995 is served from the cache whatever the circuit breaker state is.
            return fetchFromCache(placementId, adType)
        }
        return response
    }

    /**
     * Returns a success wrapping the cached waterfall, or a 999 error with a text body when
     * nothing is cached for this placement and ad type.
     */
    private suspend fun fetchFromCache(placementId: String, adType: String): Response<WaterfallResponse> =
        cache.getWaterfall(placementId, adType)?.let { waterfallResponse ->
            Response.success(waterfallResponse)
        } ?: Response.error(
            999,
            "Cache not found".toResponseBody(),
        )

    override suspend fun requestNextWaterfall(
        request: NextWaterfallRequest,
        placementId: String,
        adType: String,
    ): Response<WaterfallResponse> =
        delegate.requestNextWaterfall(request, placementId, adType)

    class ZeroDelay : TtlProvider {
        override fun getTtl(): Long = 0L
    }
}
