/*
 * The render errors a native ad's impression session is told of: the network's adapter cannot
 * render natives, the network blocked the ad, or the render failed.
 */
package com.weldedor.android.xmediator.core.internal

enum class NativeRenderError {
    WRONG_ADAPTER,
    BLOCKED,
    SHOW_FAILED,
}
