/*
 * Show errors the SDK raises itself for fullscreen ads: a show the network never reported.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.ShowError

internal object FullscreenShowErrors {
    val showTimeout: ShowError = ShowError.ShowFailed(errorName = "show_timeout")
}
