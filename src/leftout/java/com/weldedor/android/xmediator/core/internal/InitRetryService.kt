/*
 * Runs the init request through a retry loop whose attempt count and delay depend on feature
 * toggles. initialize logs the toggles and then picks its retry settings: the injected
 * NetworkRetryConfig (or DEFAULT when none was given), or a fixed two attempts two seconds apart.
 * On the network-aware path it may also wait on the foreground gate. It then hands
 * initService.initialize to retryWithBackoff inside executeRequest. Only the last attempt's
 * exception reaches the caller; earlier failures are logged and followed by a delay.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.apiRequestCategory
import com.drabenex.xmediator.core.utils.executeRequest
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.delay
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

class InitRetryService(
    private val initService: InitService,
    private val settings: SettingsProvider,
    private val connectivity: NetworkMonitor,
    private val networkRetry: NetworkRetryConfig?,
    private val connectivityGate: AppForegroundState?,
) : InitRetryPolicy {
    override suspend fun initialize(request: InitRequest) =
        executeRequest(key = "xmediator/init") {
            logTogglesState()
            val maxAttempts: Int
            val retryDelay: Duration
            if (XMediatorToggles.isNetworkAwareRetryEnabled) {
                val config = networkRetry ?: NetworkRetryConfig.DEFAULT
                maxAttempts = config.maxAttempts
                retryDelay = config.retryDelay
                awaitConnectivity()
            } else {
                // With 2 attempts, one try runs, a failure is logged as attempt 1/2 and followed
                // by a 2000 ms wait, then the final try's result or exception is returned.
                maxAttempts = 2
                retryDelay = 2.seconds
            }
            retryWithBackoff(
                maxAttempts = maxAttempts,
                retryDelay = retryDelay.inWholeMilliseconds,
            ) {
                initService.initialize(request)
            }
        }

    private fun logTogglesState() {
        XMediatorLogger.debug(INIT_CATEGORY) { togglesMessage() }
    }

    // Tries the block up to maxAttempts - 1 times with a delay after each failure, then makes a final attempt.
    private suspend fun <T> retryWithBackoff(
        maxAttempts: Int,
        retryDelay: Long,
        block: suspend () -> T,
    ): T {
        var attempts = 0
        // The delay is the same after every failure; a maxAttempts of 1 or less skips this loop
        // and leaves only the final attempt.
        repeat(maxAttempts - 1) {
            try {
                return block()
            } catch (e: Exception) {
                XMediatorLogger.error(apiRequestCategory) { retryFailedMessage(attempts, maxAttempts, e) }
                attempts++
                delay(retryDelay)
            }
        }
        XMediatorLogger.warning(apiRequestCategory) { retryMessage() }
        return block()
    }

    private suspend fun awaitConnectivity() {
        // Reached only from the network-aware branch, so the first check always holds there;
        // waiting also needs the gating toggle.
        if (XMediatorToggles.isNetworkAwareRetryEnabled && XMediatorToggles.isNetworkAwareInitGatingEnabled) {
            XMediatorLogger.debug(INIT_CATEGORY) { gatingEnabledMessage(this) }
            // With no gate injected nothing waits; otherwise the gate is given the 15-second
            // gatingTimeout.
            connectivityGate?.awaitForeground(gatingTimeout)
        }
    }

    private val gatingTimeout: Duration = 15.seconds

    companion object {
        private fun togglesMessage() = "Toggles: ${XMediatorToggles.getAll()}"

        private fun retryFailedMessage(
            attempt: Int,
            maxAttempts: Int,
            e: Exception,
        ) = "Initialization request failed (attempt ${attempt + 1}/$maxAttempts): " +
            "${e.javaClass.simpleName} - ${e.message}\n${e.stackTraceToString()}"

        private fun gatingEnabledMessage(service: InitRetryService) =
            "Init connectivity gating enabled. Waiting up to ${service.gatingTimeout.inWholeSeconds}s."

        private fun retryMessage() = "Retrying initialization after error."
    }
}
