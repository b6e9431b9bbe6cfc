/*
 * Timings reported with an ad event: how long the show took to start, how long the ad waited
 * between fill and show, and how long it took to load, in milliseconds.
 */
package com.weldedor.android.xmediator.core.internal

internal data class EventMetrics(
    val showLatency: Long?,
    val elapsedSinceFill: Long?,
    val loadDuration: Long?,
)
