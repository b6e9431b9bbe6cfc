/*
 * A gesture that opens the debugging suite, watched from the activity given at start on.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain

import android.app.Activity
import java.lang.ref.WeakReference

interface GestureDetector {
    fun start(activityRef: WeakReference<Activity?>)
}
