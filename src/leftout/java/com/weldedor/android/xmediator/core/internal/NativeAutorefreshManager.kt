/*
 * Keeps one native ad loading and hands it to the listener when the refresh timer elapses.
 * configure() decides the mode. A millisecond interval builds a timer tied to the show-state flow
 * and starts a load. Disabled or unlimited intervals load only when autoload is set. Loads run on
 * the shared scope. A failure schedules a fresh ad through failureBackoff, and a success resets
 * the backoff. An ad is presented only when the timer has set the pending flag and the current ad
 * reports ready.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.DefaultRefreshTimerFactory
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.native_.NativeAd
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger
import com.drabenex.xmediator.core.utils.logging.Level
import java.util.UUID
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class NativeAutorefreshManager(
    private val config: NativeAdConfig,
    private val timerFactory: DefaultRefreshTimerFactory,
    private val failureBackoff: RetryBackoff,
    private val logger: AdTypeLogger,
    private val autoload: Boolean,
) {
    var listener: NativeAutorefreshListener? = null

    private var autorefreshTimer: RefreshTimer? = null

    private var nativeAd: NativeAd? = null
    private var refreshPending: Boolean = false

    private val clock: TimeProvider = DefaultTimeProvider()
    private val coroutineContexts: DispatcherProvider = DispatcherProvider()

    /**
     * Uncaught exceptions from launched work are swallowed here, and the SupervisorJob keeps one
     * failed child from cancelling the scope.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, _ -> }
    private val scope = CoroutineScope(
        SupervisorJob() + coroutineContexts.loadDispatcher.value + exceptionHandler,
    )

    fun configure(refreshInterval: RefreshInterval, showStateSource: AdShowStateSource) {
        logger.log(Level.DEBUG) { "Configure autorefresh. { autorefreshTime: $refreshInterval }" }
        when (refreshInterval) {
            is RefreshInterval.Milliseconds -> {
                // The timer gets its own SupervisorJob on the timer dispatcher, so its lifetime is
                // separate from the load scope.
                val refreshTimer = timerFactory.create(
                    SupervisorJob() + coroutineContexts.timerDispatcher.value + exceptionHandler,
                    "Native-Autorefresh",
                    clock.provide(),
                    showStateSource.getBeingShownFlow(),
                )
                autorefreshTimer = refreshTimer
                // The callback relaunches onto the scope, so onTimerElapsed runs on the load
                // dispatcher, not in the timer's context.
                val onRefreshRequisite: () -> Unit = { scope.launch { onTimerElapsed() } }
                // A timer that has already elapsed fires the new callback right away
                if (refreshTimer.isElapsed) {
                    onRefreshRequisite()
                }
                // The callback is assigned after the possible immediate call, so an already
                // elapsed timer triggers one refresh check here.
                refreshTimer.onRefreshRequisite = onRefreshRequisite
                refreshTimer.start(refreshInterval.refresh)
                createAndLoadAd()
            }

            RefreshInterval.Disabled, RefreshInterval.Unlimited -> {
                autorefreshTimer = null
                if (autoload) {
                    logger.log(Level.DEBUG) { "Autoload." }
                    createAndLoadAd()
                }
            }
        }
    }

    private fun createAndLoadAd() {
        val ad = NativeAd(
            UUID.randomUUID().toString(),
            config.adTechOrder,
            config.triggerId,
            config.providers,
            config.precacheSettings,
        )
        // The reference is replaced before the load finishes, so later readiness checks always
        // look at the newest ad.
        nativeAd = ad
        scope.launch {
            loadAutorefresh(ad)
        }
    }

    private suspend fun loadAutorefresh(nativeAd: NativeAd) {
        logger.log(Level.DEBUG) { "Loading autorefresh. { na_id: ${nativeAd.uuid} }" }
        when (val result = nativeAd.load()) {
            is Either.Success -> {
                logger.log(Level.DEBUG) { "Load autorefresh success { na_id: ${nativeAd.uuid} }" }
                // A success cancels any scheduled retry and zeroes the delay, so the next failure
                // starts backing off from the beginning.
                failureBackoff.retryTimer.cancel()
                failureBackoff.retryDelay = 0L
                presentIfReady()
            }

            is Either.Error -> {
                logger.log(Level.DEBUG) { "Load autorefresh failure. { na_id: ${nativeAd.uuid}, error: ${result.error} }" }
                // Each retry builds a new NativeAd with a new UUID rather than reloading the
                // failed instance.
                failureBackoff.scheduleRetry(true) {
                    createAndLoadAd()
                }
            }
        }
    }

    suspend fun onTimerElapsed() {
        // Readiness is read here only for logging, and a missing ad counts as not ready.
        val isReady = nativeAd?.isReady() ?: false
        logger.log(Level.DEBUG) { "Autorefresh timer elapsed. { isReady: $isReady }" }
        // The flag stays set until a later check finds a ready ad, so an elapse that comes early
        // is not lost.
        refreshPending = true
        presentIfReady()
    }

    private suspend fun presentIfReady() {
        // A local copy lets the mutable property be smart-cast and checked consistently.
        val nativeAd = nativeAd

        if (refreshPending && nativeAd != null && nativeAd.isReady()) {
            logger.log(Level.INFO) { "Refreshing ad." }
            refreshPending = false
            // The field is cleared before notifying, so the same ad is never handed out twice.
            this.nativeAd = null
            listener?.shouldPresentAd(nativeAd)
            createAndLoadAd()
        }
    }
}
