/*
 * When a shown ad counts as an impression (viewability): how long and how much of it must be
 * visible, how often that is checked, whether the network's own impression callback is used
 * instead, and after how long a missing show or close counts as an error.
 */
package com.weldedor.android.xmediator.core.internal

class ImpressionConfig(
    @JvmField val minViewTime: Long,
    @JvmField val interval: Long,
    @JvmField val minVisibility: ValueUnit,
    @JvmField val useNetworkCallback: Boolean,
    @JvmField val viewErrorThreshold: Long,
    @JvmField val closeErrorThreshold: Long,
    @JvmField val iafDelayBetweenAds: Long?,
) {
    companion object {
        @JvmField
        val DEFAULT = ImpressionConfig(1_000L, 250L, ValueUnit.Percentage(50f), false, 1_000L, 1_000L, null)
    }

    override fun toString(): String =
        "ImpressionConfig(minViewTime=$minViewTime, interval=$interval, minVisibility=$minVisibility, useNetworkCallback=$useNetworkCallback)"
}
