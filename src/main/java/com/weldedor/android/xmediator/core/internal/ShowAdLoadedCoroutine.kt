/*
 * Shows a Showable: ShowableFromAdSpace adapters given an ad space get onShowed with it, all
 * others get show(activity).
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import com.drabenex.xmediator.core.domain.mediation.adapters.Showable
import com.drabenex.xmediator.core.domain.mediation.adapters.ShowableFromAdSpace

internal suspend fun Showable.showAdLoadedCoroutine(
    activity: Activity,
    adSpace: String?,
) {
    if (this is ShowableFromAdSpace && adSpace != null) {
        onShowed(activity, adSpace)
    } else {
        show(activity)
    }
}
