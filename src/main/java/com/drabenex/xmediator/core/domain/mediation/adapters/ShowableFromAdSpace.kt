/*
 * An ad that can be shown for a named ad space, which the network receives with the show.
 */
package com.drabenex.xmediator.core.domain.mediation.adapters

import android.app.Activity

interface ShowableFromAdSpace {
    fun onShowed(activity: Activity, adSpace: String)
}
