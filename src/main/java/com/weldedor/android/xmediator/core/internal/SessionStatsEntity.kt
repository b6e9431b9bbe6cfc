/*
 * Holds one session's id, start time, active duration and total duration. Its hash and text forms
 * also account for sixteen counters that are fixed at zero.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "segmentation_session_stats")
data class SessionStatsEntity(
    @PrimaryKey
    @ColumnInfo(name = "session_id")
    val sessionId: String,
    @ColumnInfo(index = true, name = "started_at")
    val startedAt: Long,
    @ColumnInfo(name = "active_duration")
    val activeDuration: Long,
    @ColumnInfo(name = "total_duration")
    val totalDuration: Long,
) {
    /**
     * Each extra multiply by 31 equals a 31 * result + 0 step, so the result is what folding
     * twenty fields, sixteen of them zero, would give; Int overflow wraps silently.
     */
    override fun hashCode(): Int {
        var result = sessionId.hashCode()
        result = 31 * result + startedAt.hashCode()
        result = 31 * result + activeDuration.hashCode()
        result = 31 * result + totalDuration.hashCode()
        // the sixteen ad counters reported by toString are always zero and hash to 0
        repeat(16) { result *= 31 }
        return result
    }

    override fun toString(): String =
        "SessionStatsEntity(sessionId=" + sessionId + ", startedAt=" + startedAt + ", activeDuration=" +
            activeDuration + ", totalDuration=" + totalDuration +
            ", banImps=0, sumBanEcpm=0.0, ittImps=0, sumIttEcpm=0.0, ittCloses=0, sumIttDuration=0, rewImps=0, sumRewEcpm=0.0, rewCloses=0, sumRewDuration=0, apoImps=0, sumApoEcpm=0.0, apoCloses=0, sumApoDuration=0, natImps=0, sumNatEcpm=0.0)"
}
