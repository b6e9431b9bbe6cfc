/*
 * Runs a task once after a delay on the given coroutine context, counting down in 200 ms ticks
 * held in an atomic counter. Scheduling again cancels the earlier job and restarts the countdown.
 * Calling cancel clears the task and zeroes the counter, which ends the loop. While active is
 * false, schedule stores the task and duration but launches nothing.
 */
package com.weldedor.android.xmediator.core.internal

import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

internal class BufferTimer(private val context: CoroutineContext) {

    private var task: (suspend () -> Unit)? = null
    private val remainingMillis = AtomicLong(0L)
    private var job: Job? = null
    var active = true

    fun schedule(duration: Long, task: suspend () -> Unit) {
        // Stops any earlier countdown so that only the latest scheduled task can run.
        synchronized(this) {
            job?.cancel()
            remainingMillis.set(duration)
        }
        this.task = task

        if (active) {
            job = CoroutineScope(context).launch {
                // Counts the remaining time down in fixed steps before running the task
                while (remainingMillis.get() > 0) {
                    delay(TICK_MILLIS)
                    // The step is fixed, so durations round up to whole ticks: 500 ms drops to
                    // 300, 100 and then -100, and the task runs after three ticks, about 600 ms.
                    synchronized(this@BufferTimer) {
                        ensureActive()
                        remainingMillis.addAndGet(-TICK_MILLIS)
                    }
                }
                task()
                cancel()
            }
        }
    }

    fun cancel() {
        task = null
        remainingMillis.set(0L)
        job?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
    }

    companion object {
        private const val TICK_MILLIS = 200L
    }
}
