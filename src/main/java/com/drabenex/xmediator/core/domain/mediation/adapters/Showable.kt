/*
 * A loaded ad that can be put on screen in an activity; what happens then goes to its show
 * listener. isReady tells whether it can be shown now.
 */
package com.drabenex.xmediator.core.domain.mediation.adapters

import android.app.Activity
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener

interface Showable {
    var showListener: AdapterShowListener?

    fun show(activity: Activity)

    fun isReady(): Boolean
}
