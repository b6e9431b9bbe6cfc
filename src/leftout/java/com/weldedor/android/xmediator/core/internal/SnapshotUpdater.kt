/*
 * Drives periodic snapshot refreshes by wiring a timer's tick callback to
 * AdapterStateStore.refreshAll. start installs the callback and then runs the timer on the IO
 * dispatcher with the fixed interval. stop detaches the callback and cancels the timer.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.concurrent.TimeUnit
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Refreshes [AdapterStateStore] on every tick of a [SnapshotTimer].
 *
 */
internal class SnapshotUpdater(
    private val snapshotSource: AdapterStateStore,
    private val scope: CoroutineScope,
    private val settings: SnapshotSettings,
    private val timer: SnapshotTimer,
    private val dispatchers: CoroutineContextHolder,
) {
    private var interval: Duration = 10.seconds
    private var updateJob: Job? = null

    /**
     * Starts the periodic snapshot refresh.
     */
    fun start() {
        XMediatorLogger.debug(LogTags.SnapshotUpdater) { startMessage() }
        // The callback is set before the timer is launched, so the first tick already has a
        // handler.
        timer.onTick = { onTick(it) }
        scope.launch(dispatchers.io) {
            timer.run(interval.inWholeMilliseconds, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * Stops the periodic refresh.
     */
    fun stop() {
        XMediatorLogger.debug(LogTags.SnapshotUpdater) { stopMessage() }
        // Clearing the callback before cancelling leaves any late tick with no handler to run.
        timer.onTick = null
        timer.cancel()
    }

    /**
     * The tick value is unused; each tick launches its own coroutine, so a refresh slower than the
     * interval can overlap the next one.
     */
    private fun onTick(ms: Long) {
        scope.launch(dispatchers.io) {
            snapshotSource.refreshAll()
        }
    }

    private companion object {
        fun startMessage() = "Starting snapshot updater"

        fun stopMessage() = "Stopping snapshot updater"
    }
}
