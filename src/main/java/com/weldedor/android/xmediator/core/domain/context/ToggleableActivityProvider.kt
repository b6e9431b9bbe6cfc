/*
 * Gives the top activity when one is on screen, and otherwise falls back to the activity the SDK
 * was started from.
 */
package com.weldedor.android.xmediator.core.domain.context

import android.app.Activity

class ToggleableActivityProvider(
    private val default: ActivityProvider,
    private val top: ActivityProvider,
) : ActivityProvider {
    override fun getActivity(): Activity? = top.getActivity() ?: default.getActivity()
}
