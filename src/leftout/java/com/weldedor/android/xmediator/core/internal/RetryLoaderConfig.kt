/*
 * Emissions from two flows feed updateSchedule, which starts a countdown coroutine when every
 * gating flag is true and cancels it otherwise. Cancelling on pause keeps remainingMs, so a later
 * resume continues from the time left instead of restarting. Callers set pendingAction and
 * remainingMs, then call updateSchedule; cancel() clears both.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.fullscreen.autoloadingAd

import java.util.concurrent.atomic.AtomicLong

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Runs a pending action once its remaining delay has counted down, pausing the countdown while the app
 * is not in the foreground or not connected.
 */
internal class RetryLoaderConfig(
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
    private val tag: String,
    private val name: String,
    appState: AppForegroundState
) {

    /**
     * The countdown is checked and reduced in 200 ms ticks, so a wait can overrun by up to 199 ms.
     */
    private val delayMs = 200L

    var pendingAction: (() -> Unit)? = null
    var scheduledJob: Job? = null

    private val resumed = true
    private var foreground = true
    private var connected = appState.isForeground()
    /**
     * Shared between the countdown coroutine and callers; it can end below zero after the last
     * tick.
     */
    val remainingMs = AtomicLong(0L)

    /**
     * Each emission stores its flag and then re-evaluates the schedule, so any change can pause or
     * resume the countdown.
     */
    init {
        AppVisibilityTracker().flow
            .onEach { isForeground ->
                foreground = isForeground
                updateSchedule()
            }
            .launchIn(scope)

        appState.foregroundFlow()
            .onEach { isConnected ->
                connected = isConnected
                updateSchedule()
            }
            .launchIn(scope)
    }

    fun cancel() {
        pendingAction = null
        remainingMs.set(0L)
        scheduledJob?.takeIf { it.isActive }?.also {
            debug { describeStopped() }
            scheduledJob?.cancel()
        }
    }

    /**
     * Synchronized so two concurrent emissions cannot both see no active job and start two
     * countdowns.
     */
    @Synchronized
    fun updateSchedule() {
        if (resumed && foreground && connected) {
            if (scheduledJob?.isActive != true) {
                if (pendingAction != null) debug { describeResuming() }
                pendingAction?.let { schedule(it) }
            }
        } else {
            if (pendingAction != null) debug { describePaused() }
            // Cancelling only the job leaves remainingMs as it was, so the countdown later resumes
            // from there.
            scheduledJob?.cancel()
        }
    }

    fun debug(description: () -> String) {
        XMediatorLogger.debug(Category.autoloadingAd) { "($name) ${description()}" }
    }

    fun schedule(action: () -> Unit) {
        debug { describeScheduling() }
        scheduledJob = scope.launch {
            // Example: 500 ms remaining ticks to 300, then 100, then -100, so the action fires
            // after 600 ms.
            while (remainingMs.get() > 0) {
                delay(delayMs)
                remainingMs.addAndGet(-delayMs)
            }
            debug { describeTriggering() }
            action()
            // Clears the action and remaining time so later state changes do not run it again.
            cancel()
        }
    }

    private fun describeStopped() = "$tag has been stopped"
    private fun describeScheduling() = "Scheduling $tag in ${remainingMs.get()} ms"
    private fun describePaused() = "$tag paused by state. " +
        "resumed=$resumed, foreground=$foreground, connected=$connected, remaining=${remainingMs.get()} ms"

    private fun describeResuming() = "$tag resuming schedule. " +
        "resumed=$resumed, foreground=$foreground, connected=$connected, remaining=${remainingMs.get()} ms"

    private fun describeTriggering() = "Triggering $tag..."
}
