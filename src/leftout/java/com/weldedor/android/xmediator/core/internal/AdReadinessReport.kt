/*
 * Ready and not-ready check counts, failed shows, and optional first and last check timings.
 */
package com.weldedor.android.xmediator.core.internal

import unnamed.DurationMapper

data class AdReadinessReport(
    val readyChecks: Int,
    val notReadyChecks: Int,
    val failToShows: Int,
    val timeUntilFirstCheck: DurationMapper?,
    val timeUntilLastCheck: DurationMapper?,
)
