/*
 * Tracks whether a banner stays in a loading or shown view state long enough to count as an
 * impression, and reports the result through a callback. startTracking launches two coroutines:
 * one collects app visibility events and sets or clears a pause flag, and the other polls the
 * container's view state on every polling interval. While unpaused, each poll replaces the timer
 * when the state changes and then advances it by one tick. Once a timer reaches its threshold, the
 * callback gets a result based on a fresh state read and both jobs are cancelled. stopTracking
 * sends a not-shown result only while polling is still running.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class BannerViewabilityImpressionTracker(
    private val dependencies: ConfigHolder,
    private val scope: CoroutineScope,
    private val obstructionChecker: AdShowStateSource,
    private val config: ImpressionConfig,
    private val tag: String,
    private val eventSource: AppVisibilityMonitor,
) : Listenable {

    private var pollJob: Job? = null
    private var stateJob: Job? = null
    private var timer: ImpressionTimer? = null
    private var impressionCallback: ((AdImpressionError) -> Unit)? = null
    /**
     * Atomic because the visibility coroutine writes it on the event scope while the polling
     * coroutine reads it on the default dispatcher.
     */
    private val paused = AtomicBoolean(false)

    private var initialState = true

    private var visibility: ViewState = ViewState.IdleState

    override fun startTracking(callback: (AdImpressionError) -> Unit) {
        logger { "start tracking [config=$config]" }
        impressionCallback = callback

        stateJob = scope.launch(dependencies.eventScope) {
            eventSource.visibilityFlow.onEach {
                when (it) {
                    VisibilityEvent.Visible -> resumeTracking()
                    VisibilityEvent.Hidden -> pauseTracking()
                }
            }.collect()
        }

        pollJob = scope.launch(dependencies.defaultDispatcher) {
            if (!isActive) return@launch
            delay(config.pollingInterval)
            while (true) {
                if (!paused.get()) {
                    val current = obstructionChecker.viewStateFor(viewId = config.containerViewId)
                    if (current != visibility) {
                        visibility = current
                        initialState = false
                        // A state change always starts a new timer at zero, so time spent in an
                        // earlier state never carries over; Idle clears the timer and nothing
                        // counts.
                        timer = when (current) {
                            ViewState.IdleState -> null
                            ViewState.LoadingState -> ImpressionTimer(threshold = config.bannerLoadedThresholdMillis, tick = config.pollingInterval)
                            ViewState.ShownState -> ImpressionTimer(threshold = config.shownThresholdMillis, tick = config.pollingInterval)
                        }
                    }
                    // The tick is added on the same poll that created the timer, so with a 250 ms
                    // interval and a 1000 ms shown threshold the fourth consecutive shown poll
                    // fires.
                    timer?.let { it.elapsed += it.tick }
                    notifyIfViewable()
                }
                if (!isActive) return@launch
                delay(config.pollingInterval)
            }
        }
    }

    private fun notifyIfViewable() {
        timer?.let {
            if (it.elapsed >= it.threshold) {
                logger { "Triggering impression callback()" }
                impressionCallback?.invoke(buildImpressionResult())
                // Cancelling here also nulls pollJob, which keeps a later stopTracking from
                // sending a second result.
                cancelJobs()
            }
        }
    }

    private fun buildImpressionResult(): AdImpressionError {
        // The state is read again instead of using the cached visibility, so any non-shown state
        // at firing time, including a loading timer that hit its threshold, reports obstruction.
        val currentState = obstructionChecker.viewStateFor(viewId = config.containerViewId)
        if (currentState != ViewState.ShownState) {
            XMediatorLogger.debug(Category.banner) {
                "(${tag}) BannerViewabilityImpressionTracker: " +
                    "Obstructed by ${(obstructionChecker as? ObstructedViewability)?.obstructingViewInfo}"
            }
            return AdImpressionError.ImpressionErrorBase.BannerObstructedError
        }
        return AdImpressionError.NoError
    }

    private fun cancelJobs() {
        timer?.elapsed = 0L
        pollJob?.cancel()
        pollJob = null
        stateJob?.cancel()
        stateJob = null
    }

    private fun pauseTracking() {
        logger { "pause()" }
        paused.set(true)
        // Elapsed time restarts from zero while hidden, and because the state is unchanged, the
        // kept timer counts from zero again after resume.
        timer?.elapsed = 0L
    }

    private fun resumeTracking() {
        logger { "resume()" }
        paused.set(false)
    }

    override fun stopTracking() {
        if (!initialState && pollJob != null) {
            // Report not shown only once polling runs and the view state has changed at least once.
            impressionCallback?.invoke(AdImpressionError.ImpressionErrorBase.BannerNotShownError)
        }
        cancelJobs()
    }

    override val isActive: Boolean
        get() {
            return lifecycleState != TrackerState.Finished
        }

    private val lifecycleState: TrackerState = TrackerState.Created

    private fun logger(message: () -> String) {
        XMediatorLogger.debug(Category.banner) {
            "($tag) BannerViewabilityImpressionTracker: ${message()}"
        }
    }

}
