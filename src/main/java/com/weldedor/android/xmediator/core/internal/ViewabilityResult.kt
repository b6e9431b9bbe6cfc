/*
 * What a viewability check found: the ad is viewable, covered by other views, or not on screen.
 */
package com.weldedor.android.xmediator.core.internal

sealed class ViewabilityResult {
    object Viewable : ViewabilityResult()

    object Obstructed : ViewabilityResult()

    object NotVisible : ViewabilityResult()

    override fun toString(): String = this::class.java.simpleName
}
