/*
 * Gives the activity the SDK was started from, for as long as it exists.
 */
package com.weldedor.android.xmediator.core.domain.context

import android.app.Activity
import java.lang.ref.WeakReference

class DefaultActivityProvider(activity: Activity) : ActivityProvider {
    private val activity = WeakReference(activity)

    override fun getActivity(): Activity? = activity.get()?.takeUnless { it.isFinishing || it.isDestroyed }
}
