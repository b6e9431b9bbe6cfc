/*
 * Whether a banner view is on screen (attached, visible and in a focused window) or not.
 */
package com.weldedor.android.xmediator.core.internal

enum class ViewShowState {
    Hidden,
    Shown,
}
