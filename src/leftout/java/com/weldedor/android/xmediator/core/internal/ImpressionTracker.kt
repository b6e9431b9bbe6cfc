/*
 * Decides when an ad has stayed in one viewability state long enough to report an impression.
 * startTracking stores the checker, config and callback, then launches two coroutines: one turns
 * app hidden and visible events into pause and resume, and the other polls the checker every
 * pollInterval and starts a new timer whenever the state changes. When the timer reaches its
 * threshold, dispatchIfDue reports currentState through the callback and cancels both coroutines.
 * Pausing zeroes the timer, so time spent hidden never counts.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

internal class ImpressionTracker(
    private val scope: CoroutineScope,
    private val dependencies: DispatcherProvider,
    private val trackerId: String,
) {
    private var trackingJob: Job? = null
    private var visibilityJob: Job? = null
    private var timer: ImpressionTimer? = null
    private var viewabilityChecker: AdShowStateSource? = null
    private var config: ImpressionConfig? = null
    private var callback: ((AdImpressionError) -> Unit)? = null
    private val tag = "Impression tracker"
    private val visibilityFlow = AppVisibilityMonitor()
    private val paused = AtomicBoolean(false)
    /**
     * Starts as Idle, so the first Loading or Shown reading counts as a change and creates a
     * timer.
     */
    private var lastState: ViewState = ViewState.IdleState
    private var initialState = true

    fun startTracking(
        viewabilityChecker: AdShowStateSource,
        config: ImpressionConfig,
        callback: (AdImpressionError) -> Unit
    ) {
        logDebug { startTrackingMessage(config) }

        this.viewabilityChecker = viewabilityChecker
        this.config = config
        this.callback = callback
        visibilityJob = scope.launch(dependencies.eventScope.value) {
            visibilityFlow.visibilityFlow.onEach {
                when (it) {
                    AppVisibilityMonitor.AppVisibilityState.HIDDEN -> pause()
                    AppVisibilityMonitor.AppVisibilityState.VISIBLE -> resume()
                }
            }.collect()
        }
        trackingJob = scope.launch(dependencies.defaultDispatcher.value) {
            if (!isActive) return@launch
            // The first check comes one poll interval after start, not at once.
            delay(config.pollInterval)
            while  (true) {
                // While paused, no state is read and the timer does not advance.
                if(!paused. get()){
                    val newState = this@ImpressionTracker.viewabilityChecker?.createSession(this@ImpressionTracker.config!!.session)
                    // A null reading or an unchanged state keeps the current timer running; only a
                    // real change replaces it, which restarts the count.
                    if (newState != null && newState != lastState ) {
                        lastState = newState
                        initialState = false
                        timer = this@ImpressionTracker.config!!.run {
                            // Any state other than Loading or Shown sets the timer to null, so
                            // nothing can fire until one of those two returns.
                            when (newState) {
                                ViewState.LoadingState -> ImpressionTimer(loadingDelay, pollInterval)
                                ViewState.ShownState -> ImpressionTimer(shownDelay, pollInterval)
                                else -> null
                            }
                        }
                    }
                    // Each unpaused poll adds increment; for example, a threshold of 1000 with an
                    // increment of 250 fires on the fourth poll after the last state change.
                    timer?.apply { elapsed += increment }
                    dispatchIfDue()
                }
                if(!isActive) return@launch
                delay(config.pollInterval)
            }
        }
    }

    /**
     * Re-reads the state at dispatch time: only ShownState counts as NoError, and loading, idle or
     * any other reading is reported as obstructed.
     */
    fun currentState(): AdImpressionError {
        val newState = viewabilityChecker?.createSession(config!!.session)
        when (newState) {
            ViewState.ShownState -> return AdImpressionError.NoError
            else -> {
                XMediatorLogger.debug(Category.banner) { obstructionMessage(this) }
                return AdImpressionError.ImpressionErrorBase.BannerObstructedError
            }
        }
    }

    fun pause() {
        logDebug { pauseMessage() }
        paused.set(true)
        // Zeroing here makes the count start over after resume instead of going on from where it
        // stopped.
        timer?.elapsed = 0L
    }

    fun resume() {
        logDebug { resumeMessage() }
        paused.set(false)
    }

    fun dispatchIfDue() {
        // Cancelling the tracking job from inside its own loop makes the next isActive check or
        // delay end that loop.
        timer?.takeIf { it.elapsed >= it.threshold }?.let {
            logDebug { triggerMessage() }
            callback?.invoke(currentState())
            timer?.elapsed = 0L
            trackingJob?.cancel()
            trackingJob = null
            visibilityJob?.cancel()
            visibilityJob = null
        }
    }

    private fun logDebug(message: () -> String) {
        XMediatorLogger.debug(Category.banner) { logMessage(this, message) }
    }

    private companion object {

        private fun triggerMessage(): String {
            return "Triggering impression callback()"
        }

        private fun pauseMessage() = "pause()"

        private fun resumeMessage() = "resume()"


        private fun startTrackingMessage(config: ImpressionConfig): String {
            return "startTracking [config=$config]"
        }

        private fun obstructionMessage(tracker: ImpressionTracker): String {
            // The safe cast gives the obstructing view info only for checkers that are
            // ObstructedViewability; for any other checker it prints null.
            return "(${tracker.trackerId}) ${tracker.tag}: Obstructed by ${(tracker.viewabilityChecker as? ObstructedViewability)?.obstructingViewInfo}"
        }


        private fun logMessage(
            tracker: ImpressionTracker,
            message: () -> String
        ) = "(${tracker.trackerId}) ${tracker.tag}: ${message()}"
    }
}
