/*
 * Runs one network's initialization under the response-wide timeout, read as milliseconds. A
 * timeout becomes an InitTimeout error result for that network.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.NetworkInitResult
import com.drabenex.xmediator.core.domain.core.EitherKt.error
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration.Companion.milliseconds

internal class NetworkInitTimeoutCoroutine(
    private val initialization: InitResponse,
    private val network: AdQualityConfig,
    private val networkInitializer: NetworkInitializer
) {
    /**
     * withTimeoutOrNull yields null when time runs out, and the elvis maps that null to the error
     * result. For example, a timeout of 3000 with an init taking 5000 ms gives InitTimeout.
     */
    suspend operator fun invoke(): NetworkInitResult = withTimeoutOrNull(
        initialization.timeout.milliseconds
    ) {
        NetworkInitCoroutine(networkInitializer, network)()
    } ?: NetworkInitResult.create(network.name, AdapterLoadError.InitTimeout.error())
}
