/*
 * The activity and window work that ActivityHelper passes on. Written from the members' names and
 * ActivityHelper's calls alone: the flag an activity's window gets is keep-screen-on (the game's
 * screen stays on while it shows); release and restore clear and set it again; the find calls tell
 * whether a view with the id exists (Unit) or not (null).
 */
package unnamed

import android.app.Activity
import android.view.View
import android.view.Window
import android.view.WindowManager

object ActivityUtils {
    fun findActivityView(activity: Activity, viewId: Int): Unit? =
        activity.findViewById<View?>(viewId)?.let { }

    fun findWindowView(window: Window?, viewId: Int): Unit? =
        window?.findViewById<View?>(viewId)?.let { }

    fun applyActivityFlags(activity: Activity) {
        applyWindowFlag(activity.window, true)
    }

    fun clearActivityFlags(activity: Activity) {
        applyWindowFlag(activity.window, false)
    }

    fun applyWindowFlag(window: Window, enabled: Boolean) {
        if (enabled) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /** Whether the flag is set; null when the activity has no window. */
    fun queryActivityState(activity: Activity): Boolean? =
        activity.window?.let { it.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0 }

    fun releaseActivity(activity: Activity) {
        clearActivityFlags(activity)
    }

    fun restoreActivity(activity: Activity) {
        applyActivityFlags(activity)
    }
}
