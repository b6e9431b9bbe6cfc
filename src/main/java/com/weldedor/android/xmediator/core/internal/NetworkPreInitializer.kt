/*
 * Initializes every enabled network from the init response concurrently and wraps their results in
 * a MediationResult. Each network runs in its own async child under its own timeout. awaitAll
 * waits for all of them, so a slow network holds up the result only until its timeout turns it
 * into an error result.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.MediationResult
import com.drabenex.xmediator.core.api.entities.NetworkInitResult
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal class NetworkPreInitializer(
    private val initialization: InitResponse,
    private val networkInitializer: NetworkInitializer
) {
    suspend operator fun invoke() = coroutineScope {
        preInitLogMessage()
        val enabledNetworks = initialization.partners.filter { it.earlyInit }
        val results: List<NetworkInitResult> = enabledNetworks
            .map {
                async {
                    NetworkInitTimeoutCoroutine(
                        initialization,
                        it,
                        networkInitializer
                    ).invoke()
                }
            }.awaitAll()
        MediationResult(results)
    }

    private fun preInitLogMessage() {
        // The logged count uses the unfiltered list, so it includes networks not initialized early.
        XMediatorLogger.info(Category.initialization) { "Pre-initializing networks parallel: ${initialization.partners.size} networks." }
    }
}
