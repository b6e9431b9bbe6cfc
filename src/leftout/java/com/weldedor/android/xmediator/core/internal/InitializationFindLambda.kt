/*
 * Fetches the initialization response with retries, applies its side effects and then returns the
 * init part. Toggles are applied only when the cache is disabled. Bidding network ids are pushed
 * to settings, and the fallback config is stored whenever a fallback exists.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles

import java.util.ArrayList
import kotlin.time.Duration.Companion.milliseconds

internal class InitializationFindLambda(
    private val repository: InitializationManager,
    private val request: InitializationRequest,
) {
    suspend fun find(): InitResponse {
        // The fetch object is built from the same repository and request that this class holds.
        val response = repository.retryWithBackoff(2, 2000L.milliseconds, InitResponseFetch(repository, request)::fetch)
        val toggles = response.internalToggles

        if (!repository.cache.isEnabled()) {
            XMediatorToggles.setInternalToggles(toggles)
            InitializationManager.logToggles()
        }

        val initResponse = response.initResponse
        val biddingConfigurations = ArrayList<AdConfiguration>()

        // Only client and server bidding networks are passed on to the settings
        for (item in initResponse.adConfigurations) {
            if (item.mode == PartnerMode.CLIENT_BIDDING || item.mode == PartnerMode.SERVER_BIDDING) {
                biddingConfigurations.add(item)
            }
        }

        // The ids keep the order of the bidding configurations. For example, configurations with
        // modes CLIENT_BIDDING, then another mode, then SERVER_BIDDING yield two ids, in that
        // order.
        val networkIds = ArrayList<Any?>(biddingConfigurations.size)
        for (item in biddingConfigurations) {
            networkIds.add(item.networkId)
        }

        repository.settings.update(networkIds)

        val fallback = repository.fallback
        if (fallback != null) {
            val fallbackResponse = response.fallbackResponse
            // A missing fallbackResponse still calls store, passing null instead of skipping the
            // call.
            fallback.store(fallbackResponse?.config)
        }

        return initResponse
    }
}
