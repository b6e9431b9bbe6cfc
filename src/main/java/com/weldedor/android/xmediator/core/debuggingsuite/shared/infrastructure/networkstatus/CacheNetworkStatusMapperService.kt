/*
 * Wraps another NetworkStatusMapperService and a list of NetworkStatusProvider objects, and caches
 * their combined result for the last set of configs. toNetworksStatus runs on the IO dispatcher.
 * If the configs match the previous call, it returns the cached list. Otherwise it queries every
 * provider and the delegate, then stores the result together with its inputs before returning it.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus

import kotlin.coroutines.CoroutineContext
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatusMapperService
import com.weldedor.android.xmediator.core.internal.AdQualityConfig
import com.weldedor.android.xmediator.core.internal.DispatcherProvider
import kotlinx.coroutines.withContext

class CacheNetworkStatusMapperService(
    private val delegate: NetworkStatusMapperService,
    private val providers: List<NetworkStatusProvider>,
    private val contextProvider: DispatcherProvider,
): NetworkStatusMapperService {

    private var cachedStatuses = emptyList<NetworkStatus>()
    private var savedInputs = emptyList<AdQualityConfig>()

    override suspend fun toNetworksStatus(configs: List<AdQualityConfig>): List<NetworkStatus> = withContext(contextProvider.ioDispatcher.value as CoroutineContext) {
        if(savedInputs.areSaved(configs)) {
            // if the entering inputs hasn't changed from the last call, return the cached statuses
            cachedStatuses
        } else {
            // if they did change ask the custom providers for their statuses
            val providersStatuses = providers
                .map { provider -> provider.provideFor(configs) }
                .flatten()

            // and also ask for the new statuses to the delegate
            val statuses = delegate.toNetworksStatus(configs)

            // Delegate statuses come first and provider statuses follow, so callers see that order
            // on every recomputation.
            val totalStatuses = statuses + providersStatuses
            cachedStatuses = totalStatuses
            savedInputs = configs

            totalStatuses
        }
    }

    /**
     * The match ignores order but counts duplicates: each element must remove one equal element
     * from a copy of list. [A,B] against [B,A] is true, while [A,A] against [A,B] fails on the
     * second A. Two empty lists match, so a first call with no configs returns the initial empty
     * cache.
     */
    private fun List<AdQualityConfig>.areSaved(list: List<AdQualityConfig>): Boolean {
        if(this.size != list.size) return false
        val mutable = list.toMutableList()
        return this.all {
            mutable.remove(it)
        }
    }
}
