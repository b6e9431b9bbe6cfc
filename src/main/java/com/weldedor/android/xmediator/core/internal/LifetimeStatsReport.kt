/*
 * Read-only lifetime usage snapshot: time since the first and last activity, session count, and
 * optional per-AdType maps of first eCPMs and last-viewed times.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import kotlin.time.Duration

internal data class LifetimeStatsReport(
    val timeSinceFirstActivity: Duration,
    val timeSinceLastActivity: Duration,
    val sessionCount: Int,
    val firstEcpms: Map<AdType, Float>?,
    val lastAdViewedTimes: Map<AdType, Duration>?,
)
