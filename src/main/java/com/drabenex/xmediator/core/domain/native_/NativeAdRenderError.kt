/*
 * Why a network could not render its native ad: it blocked the ad, or the render failed, with the
 * network's code when it gave one.
 */
package com.drabenex.xmediator.core.domain.native_

import com.weldedor.android.xmediator.core.internal.NativeRenderError

sealed class NativeAdRenderError {
    object Blocked : NativeAdRenderError()

    data class ShowFailed(val adapterCode: Int?) : NativeAdRenderError()
}

/**
 * The render error the ad's impression session is told of.
 */
internal fun renderErrorEvent(error: NativeAdRenderError): NativeRenderError = when (error) {
    NativeAdRenderError.Blocked -> NativeRenderError.BLOCKED
    is NativeAdRenderError.ShowFailed -> NativeRenderError.SHOW_FAILED
}
