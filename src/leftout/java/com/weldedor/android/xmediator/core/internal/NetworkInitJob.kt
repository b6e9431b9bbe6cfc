/*
 * Runs one adapter's network initialization and writes the outcome into the owner's result,
 * turning any thrown exception into a generic initialization error. The config is resolved from
 * the primary request, while the elapsed time is recorded against the secondary request's config.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.content.Context
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.EitherKt.error
import com.drabenex.xmediator.core.domain.mediation.adapters.InitializableNetwork
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.lang.ref.WeakReference

/**
 * Initialization coroutine for a network adapter.
 * Stores the result into [AdapterConfig.result].
 */
internal class NetworkInitJob(
    private val owner: AdapterConfig,
    private val primaryRequest: NetworkRequest2,
    private val context: Context,
    private val activityRef: WeakReference<Activity?>,
    private val secondaryRequest: NetworkRequest2,
) {

    /**
     * Initializes the network and records the init time when it succeeds.
     */
    suspend fun run() {
        // runCatching covers config resolution as well as initialization, so owner.result is
        // assigned whether the block returns or throws.
        owner.result = runCatching {
            val startTime = owner.clock.now()
            val network: InitializableNetwork = owner.network
            val config = owner.resolveConfig(primaryRequest)
            val result = network.initialize(config, context, activityRef)
            // Only a success is timed; a failure result is stored as returned, with no timing.
            if (result is Either.Success) {
                owner.tracker.recordTime(
                    secondaryRequest.config,
                    owner.clock.now() - startTime
                )
            }
            result
        }.getOrElse {
            // The exception detail is logged only; the stored result is always
            // AdapterLoadError.Initialization.
            XMediatorLogger.error {
                "(MediationNetwork) Init exception: " + it.message
            }
            error(AdapterLoadError.Initialization)
        }
    }
}
