/*
 * How much of an ad must be left uncovered to count as viewable: a share of its area, or a fixed
 * number of pixels.
 */
package com.weldedor.android.xmediator.core.internal

sealed class ViewabilityCheck {
    class Area(@JvmField val ratio: Double) : ViewabilityCheck()

    class Fixed(@JvmField val pixels: Long) : ViewabilityCheck()
}
