/*
 * Ready and not-ready check counts, failed shows, and optional first and last check timings.
 */
package com.weldedor.android.xmediator.core.internal

import kotlin.time.Duration

data class AdReadinessReport(
    val readyChecks: Int,
    val notReadyChecks: Int,
    val failToShows: Int,
    val timeUntilFirstCheck: Duration?,
    val timeUntilLastCheck: Duration?,
)
