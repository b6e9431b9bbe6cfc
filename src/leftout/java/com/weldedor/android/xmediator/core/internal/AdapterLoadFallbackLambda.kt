/*
 * Wraps one adapter load as a suspend callable: the loader builds and initializes a bidder for the
 * request, and that bidder's server params become the response.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.EitherKt.error
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.InstanceErrorMapper

import kotlin.time.Duration

internal class AdapterLoadFallbackLambda(
    private val loader: ServerBidParamsFetcher,
    private val request: AdQualityConfig
) {

    suspend operator fun invoke(): AdapterLoadResponse {
        val loadedAdapter = loader.loadAndInitializeBidder(request)
        // A null bidder yields an invalid-classname error response with zero duration, carrying
        // the request's name and class name.
        return loadedAdapter?.let { loader.fetchServerParams(it) }
            ?: AdapterLoadResponse(
                AdapterInfo(request.name, request.className),
                InstanceErrorMapper.toInstanceError(AdapterLoadError.InvalidClassname).error(),
                Duration.ZERO
            )
    }
}
