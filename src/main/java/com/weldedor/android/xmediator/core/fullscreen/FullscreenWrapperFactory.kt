/*
 * Creates, for a placement, the wrapper of one fullscreen ad of its format, reporting to the
 * auto-loader of that placement.
 */
package com.weldedor.android.xmediator.core.fullscreen

internal fun interface FullscreenWrapperFactory<T : FullscreenWrapper> {
    fun create(placementId: String, owner: AutoLoadingFullscreen<T>): T
}
