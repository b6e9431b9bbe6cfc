/*
 * Counts down remainingMs and runs scheduledAction once it reaches zero, but only while the app is
 * in the foreground and online. The visibility and connectivity flows, collected in scope, update
 * those flags and call updateSchedule, which starts or cancels the countdown job. Cancelling
 * leaves remainingMs untouched, so a resumed job continues from the time left. Nothing here sets a
 * positive remainingMs or a non-null action, so both must be assigned from outside before
 * updateSchedule can start anything.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.fullscreen.autoloadingAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicLong

internal class AppVisibilityAwareTimer(
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
    val timerName: String,
    val logTag: String,
    connectivityGate: ConnectivityGate,
) {
    /**
     * Time is consumed in whole ticks: 450 ms runs three ticks (600 ms) and leaves remainingMs at
     * -150 before firing.
     */
    val tickIntervalMs = 200L

    val remainingMs = AtomicLong(0)
    var job: Job? = null
    var scheduledAction: (() -> Unit)? = null

    /**
     * Always true, so only foreground state and connectivity can pause the timer.
     */
    val isResumed = true
    var isForeground: Boolean = true
    /**
     * Read once here; every later change arrives through connectivityFlow.
     */
    var isConnected: Boolean = connectivityGate.isConnected()

    init {
        AppVisibilityMonitor()
            .visibilityFlow
            .onEach { state ->
                isForeground = state.foreground
                updateSchedule()
            }
            .launchIn(scope)

        connectivityGate.connected.onEach { connected ->
            isConnected = connected
            updateSchedule()
        }.launchIn(scope)
    }

    fun stop() {
        scheduledAction = null
        remainingMs.set(0)
        // The stop message is logged only when a countdown was actually running.
        if (job?.isActive == true) {
            logDebug { stoppedMessage() }
            job?.cancel()
        }
    }

    fun logDebug(message: () -> String) {
        XMediatorLogger.debug(Category.autoloadingAd) { "($logTag) ${message()}" }
    }

    private fun stoppedMessage(): String = "$timerName has been stopped"

    private fun schedulingMessage(): String = "Scheduling $timerName in ${remainingMs.get()} ms"

    private fun pausedMessage(): String =
        "$timerName paused by state. resumed=$isResumed, foreground=$isForeground, connected=$isConnected, remaining=${remainingMs.get()} ms"

    private fun resumingMessage(): String =
        "$timerName resuming schedule. resumed=$isResumed, foreground=$isForeground, connected=$isConnected, remaining=${remainingMs.get()} ms"

    private fun triggeringMessage(): String = "Triggering $timerName..."

    @Synchronized
    fun updateSchedule() {
        if (isResumed && isForeground && isConnected) {
            // An active job is left alone, so two loops never decrement the same counter.
            if (job?.isActive != true) {
                if (scheduledAction != null) {
                    logDebug { resumingMessage() }
                }
                scheduledAction?.let { startScheduledJob(it) }
            }
        } else {
            if (scheduledAction != null) {
                logDebug { pausedMessage() }
            }
            // Pausing only cancels the job; remainingMs keeps the unspent time for the next
            // resume.
            job?.cancel()
        }
    }

    fun startScheduledJob(action: () -> Unit) {
        logDebug { schedulingMessage() }
        job = scope.launch {
            while (true) {
                val delayRemaining = remainingMs.get()
                if (delayRemaining > 0) {
                    // Count down in fixed ticks; remainingMs keeps what is left if the job is cancelled.
                    delay(tickIntervalMs)
                    remainingMs.addAndGet(-tickIntervalMs)
                } else {
                    break
                }
            }
            logDebug { triggeringMessage() }
            action()
            // This runs inside the still-active job, so stop logs the stop message and cancels
            // this finishing job, clearing the action so later updates cannot fire it again.
            stop()
        }
    }
}
