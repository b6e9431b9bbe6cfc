/*
 * One ad impression as the session stats database keeps it: its id, the session it happened in,
 * when, the placement and ad type, the eCPM it earned, the app's ad space and, once the ad is
 * closed, how long it was on screen.
 */
package com.drabenex.xmediator.core.domain.segmentation.impressions.repository.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "impressions")
data class ImpressionEntity(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: String,
    @ColumnInfo(name = "session_id", defaultValue = "")
    val sessionId: String,
    @ColumnInfo(name = "date", index = true)
    val date: Long,
    @ColumnInfo(name = "placement_id")
    val placementId: String,
    @ColumnInfo(name = "ad_type")
    val adType: String,
    @ColumnInfo(name = "ecpm")
    val ecpm: Float,
    @ColumnInfo(name = "ad_space")
    val appAdSpace: String?,
    @ColumnInfo(name = "duration")
    val duration: Long?,
)
