/*
 * A RunnableScheduler over a Handler on the main looper.
 */
package unnamed

import android.os.Handler
import android.os.Looper

class MainThreadScheduler : RunnableScheduler {
    private val handler = Handler(Looper.getMainLooper())

    override fun post(runnable: Runnable): Boolean = handler.post(runnable)

    override fun postDelayed(runnable: Runnable, delayMs: Long): Boolean = handler.postDelayed(runnable, delayMs)

    override fun cancel(runnable: Runnable) {
        handler.removeCallbacks(runnable)
    }
}
