/*
 * Static entry points that pass activity and window work on to ActivityUtils, and run work on the
 * main thread through one shared scheduler. All post and cancel calls use mainHandler, so
 * cancelRunnable goes to the same scheduler the runnable was posted to.
 */
package unnamed

import android.app.Activity
import android.content.res.Configuration
import android.os.Looper
import android.view.Window

object ActivityHelper {
    @JvmField
    val mainHandler: RunnableScheduler = MainThreadScheduler()

    /** Called once the activity is created: applies the activity's flags. */
    @JvmStatic
    fun setup(activity: Activity) {
        applyActivityFlags(activity)
    }

    @JvmStatic
    fun findActivityView(activity: Activity, viewId: Int): Unit? =
        ActivityUtils.findActivityView(activity, viewId)

    @JvmStatic
    fun findWindowView(window: Window?, viewId: Int): Unit? =
        ActivityUtils.findWindowView(window, viewId)

    @JvmStatic
    fun applyActivityFlags(activity: Activity) {
        ActivityUtils.applyActivityFlags(activity)
    }

    @JvmStatic
    fun clearActivityFlags(activity: Activity) {
        ActivityUtils.clearActivityFlags(activity)
    }

    @JvmStatic
    fun applyWindowFlag(window: Window, enabled: Boolean) {
        ActivityUtils.applyWindowFlag(window, enabled)
    }

    @JvmStatic
    fun queryActivityState(activity: Activity): Boolean? =
        ActivityUtils.queryActivityState(activity)

    @JvmStatic
    fun releaseActivity(activity: Activity) {
        ActivityUtils.releaseActivity(activity)
    }

    @JvmStatic
    fun restoreActivity(activity: Activity) {
        ActivityUtils.restoreActivity(activity)
    }

    /**
     * A thread without a Looper gets null from myLooper and so reads as not main.
     */
    @JvmStatic
    fun isOnMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    @JvmStatic
    fun postRunnable(runnable: Runnable?): Boolean {
        // A null runnable is never scheduled and is reported as not posted.
        runnable ?: return false
        return mainHandler.post(runnable)
    }

    @JvmStatic
    fun postRunnableDelayed(runnable: Runnable?, delayMs: Long): Boolean {
        runnable ?: return false
        return mainHandler.postDelayed(runnable, delayMs)
    }

    @JvmStatic
    fun cancelRunnable(runnable: Runnable?) {
        runnable ?: return
        mainHandler.cancel(runnable)
    }

    fun <T> postWith(value: T, block: Action<T>?) {
        block ?: return
        // The post result is dropped, so a caller cannot tell whether the block was scheduled.
        postRunnable(Runnable { executeQuietly(block, value) })
    }

    private fun <T> executeQuietly(block: Action<T>, value: T) {
        // Catches every Throwable, including Errors, so a failing block never reaches the main
        // thread's looper.
        try {
            block.execute(value)
        } catch (e: Throwable) {
        }
    }

    @JvmStatic
    fun orientationName(orientation: Int): String = when (orientation) {
        Configuration.ORIENTATION_UNDEFINED -> "UNDEFINED"
        Configuration.ORIENTATION_PORTRAIT -> "PORTRAIT"
        Configuration.ORIENTATION_LANDSCAPE -> "LANDSCAPE"
        else -> "UNKNOWN"
    }

    @JvmStatic
    fun pickOrientation(width: Int, height: Int): Int =
        if (width > height) Configuration.ORIENTATION_LANDSCAPE else Configuration.ORIENTATION_PORTRAIT
}
