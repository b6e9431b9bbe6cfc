/*
 * Schedules runnables on one thread: post, post after a delay, and cancel what was posted.
 */
package unnamed

interface RunnableScheduler {
    fun post(runnable: Runnable): Boolean

    fun postDelayed(runnable: Runnable, delayMs: Long): Boolean

    fun cancel(runnable: Runnable)
}
