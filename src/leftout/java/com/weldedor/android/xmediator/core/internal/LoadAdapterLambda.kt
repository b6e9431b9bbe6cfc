/*
 * Defers an ad load: each invocation calls the config's adLoader with the stored request,
 * settings, listener, placement id and adapter list.
 */
package com.weldedor.android.xmediator.core.internal

internal class LoadAdapterLambda(
    private val config: AdRequestFactory2,
    private val request: MediationLoadResult,
    private val settings: AdRequest,
    private val listener: LoadCallback,
    private val placementId: String,
    private val adapters: List<AdapterInstance>
) {

    suspend operator fun invoke() =
        with(config.adLoader) {
            loadAd(request, settings, listener, placementId, adapters = adapters)
        }
}
