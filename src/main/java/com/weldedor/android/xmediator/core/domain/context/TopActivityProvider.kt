/*
 * Gives the app's activity that was resumed last and is still on screen.
 */
package com.weldedor.android.xmediator.core.domain.context

import android.app.Activity

class TopActivityProvider : ActivityProvider {
    override fun getActivity(): Activity? = TopActivitiesLifecycleCallbacks.topActivity()
}
