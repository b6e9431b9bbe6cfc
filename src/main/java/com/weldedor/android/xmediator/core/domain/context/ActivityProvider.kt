/*
 * Gives the activity the SDK should use for ad work right now, if there is one.
 */
package com.weldedor.android.xmediator.core.domain.context

import android.app.Activity

interface ActivityProvider {
    fun getActivity(): Activity?
}
