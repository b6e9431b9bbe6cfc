/*
 * Calls the network initializer for one network, passing the value its scopeProvider returns on
 * each call.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.NetworkInitResult

internal class NetworkInitCoroutine(
    private val networkInitializer: NetworkInitializer,
    private val network: AdQualityConfig
) {
    suspend operator fun invoke(): NetworkInitResult =
        networkInitializer(network, networkInitializer.scopeProvider.get())
}
