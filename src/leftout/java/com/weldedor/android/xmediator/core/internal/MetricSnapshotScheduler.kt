/*
 * Drives periodic metric snapshots. start registers a tick callback on TimedRequestHolder and
 * starts its timer with interval, and each tick launches SnapshotSource.updateSnapshot on the
 * configured dispatcher. stop detaches the callback and cancels the holder's job.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.concurrent.TimeUnit
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class MetricSnapshotScheduler(
    private val snapshotSource: SnapshotSource,
    private val scope: CoroutineScope,
    private val snapshotCalculator: AppVisibilityMonitor,
    private val snapshotState: TimedRequestHolder,
    private val dispatchers: ConfigHolder,
) {

    var updaterJob: Job? = null

    /**
     * Read when the start coroutine runs, so a later change does not affect a running timer; the
     * default passes 10000 milliseconds.
     */
    var interval = 10.seconds

    fun start() {
        XMediatorLogger.debug(Category.capping) { "Starting snapshot updater" }
        // Set before the timer is started, so the first tick already has a callback to run.
        snapshotState.onTick = { onTick() }
        updaterJob = scope.launch(dispatchers.dispatcher.value) {
            snapshotState.start(interval.inWholeMilliseconds, TimeUnit.MILLISECONDS)
        }
    }

    fun stop() {
        XMediatorLogger.debug(Category.capping) { "Stopping snapshot updater" }
        // Cleared together with the job, so the holder keeps no reference to this scheduler's
        // tick.
        snapshotState.onTick = null
        updaterJob?.cancel()
        updaterJob = null
        snapshotState.job?.cancel()
        snapshotState.job = null
    }

    private fun onTick() {
        // Each tick gets its own coroutine, so onTick returns at once.
        scope.launch(dispatchers.dispatcher.value) {
            snapshotSource.updateSnapshot()
        }
    }
}
