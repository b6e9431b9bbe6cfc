/*
 * Holds session counts, times and per-ad-type stats, and sums impressions, eCPM or duration over a
 * chosen set of ad types.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

internal data class SessionStatsReport(
    val sessionCount: Int,
    val activeTime: Long,
    val totalTime: Long,
    val adTypeStats: Map<AdType, AdTypeStats>,
) {
    fun getTotalImpressions(adTypes: Set<AdType>): Int = adTypeStats
        .filterKeys { it in adTypes }
        .values
        .sumOf { stats -> stats.impressions }

    fun getTotalEcpm(adTypes: Set<AdType>): Double = adTypeStats
        .filterKeys { it in adTypes }
        .values
        .sumOf { stats -> stats.sumEcpm }

    /**
     * Types missing from the map add nothing, a null sumDuration counts as 0, and an empty set
     * gives 0.
     */
    fun getTotalDuration(adTypes: Set<AdType>): Long = adTypeStats
        .filterKeys { it in adTypes }
        .values
        .sumOf { stats -> stats.sumDuration ?: 0L }

    data class AdTypeStats(
        val impressions: Int,
        val sumEcpm: Double,
        val closes: Int?,
        val sumDuration: Long?,
    )
}
