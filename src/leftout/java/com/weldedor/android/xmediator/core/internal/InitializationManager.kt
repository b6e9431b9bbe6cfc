/*
 * Sends the initialization request, retrying with the same delay between attempts and, if enabled,
 * waiting for connectivity before each one. initialize builds the body and user agent once. Each
 * attempt then waits on the gate, calls initApi and wraps the response with the cache through
 * asDatacontainer. executeRequest wraps the whole retry sequence.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.apiRequestCategory
import com.drabenex.xmediator.core.utils.executeRequest
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.delay
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

internal typealias InitAttemptFetch = suspend () -> InitializationResponse

internal class InitializationManager(
    val initApi: InitApi,
    val settings: SettingsStore,
    val cache: Startable<InitializationResponse>,
    val fallback: FallbackPolicy?,
    private val connectivityGate: ConnectivityGate?,
) : InitCoordinator {
    /**
     * Passed to the gate as 15000 milliseconds.
     */
    private val gatingTimeout: Duration = 15.seconds

    override suspend fun initialize(request: InitializationRequest): CacheHit<InitializationResponse> {
        return executeRequest("xmediator/init") {
            val body = request.asMapData()
            val userAgent = settings.userAgent
            // The first attempt that succeeds is returned; later attempts are not made.
            retryWithBackoff(request.maxRequestAttempts, request.baseRetryDelay) {
                awaitConnectivity()
                initApi.initialize(
                    activeMobileAware = request.activeMobileAware,
                    generatedAt = request.generatedAt,
                    userAgent = userAgent,
                    body = body
                ).asDatacontainer(cache)
            }
        }
    }

    suspend fun awaitConnectivity() {
        // Waits only when both toggles are on; a null connectivityGate means no wait even then.
        if (XMediatorToggles.isNetworkAwareRetryEnabled && XMediatorToggles.isNetworkAwareInitGatingEnabled) {
            XMediatorLogger.debug(Category.initializationCategory) { "Init connectivity gating enabled. Waiting up to ${gatingTimeout.inWholeSeconds}s." }
            connectivityGate?.awaitConnectivity(gatingTimeout.inWholeMilliseconds)
        }
    }

    @Suppress("TooGenericExceptionCaught")
    suspend fun retryWithBackoff(
        attempts: Int,
        baseDelay: Duration,
        fetch: InitAttemptFetch
    ): InitializationResponse {
        // With attempts = 3, two tries have their exceptions caught and logged, each followed by
        // baseDelay, and the third try runs below. With attempts of 1 or less, repeat runs zero
        // times and only the final call is made.
        repeat(attempts - 1) {
            try {
                // This return leaves retryWithBackoff itself, because repeat is inline, not just
                // the current iteration.
                return fetch()
            } catch (exception: Exception) {
                XMediatorLogger.error(Category.apiRequestCategory) {
                    "Initialization request failed (attempt ${it + 1}/$attempts): ${exception.javaClass.simpleName} - ${exception.message}\n${exception.stackTraceToString()}"
                }
                delay(baseDelay)
            }
        }

        // Last attempt: errors are no longer caught here
        XMediatorLogger.warning(Category.apiRequestCategory) { "Retrying initialization after error." }
        // An exception from this call propagates to initialize's caller through executeRequest.
        return fetch()
    }

    internal companion object {
        fun logToggles() {
            XMediatorLogger.debug(Category.initializationCategory) { "Toggles: ${XMediatorToggles.all}" }
        }
    }
}
