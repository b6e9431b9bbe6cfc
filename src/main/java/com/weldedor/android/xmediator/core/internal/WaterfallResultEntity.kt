/*
 * One waterfall result as the SDK's database keeps it: the ad unit and type, the network that
 * filled, the session it happened in, its eCPM, how long the waterfall took and when.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "waterfall_results")
data class WaterfallResultEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    @JvmField val id: Long,
    @ColumnInfo(name = "ad_unit")
    @JvmField val adUnit: String,
    @ColumnInfo(name = "ad_type")
    @JvmField val adType: String,
    @ColumnInfo(name = "network")
    @JvmField val network: String,
    @ColumnInfo(name = "session_counter")
    @JvmField val sessionCounter: Long,
    @ColumnInfo(name = "ecpm")
    @JvmField val ecpm: Float,
    @ColumnInfo(name = "latency")
    @JvmField val latency: Long,
    @ColumnInfo(name = "timestamp")
    @JvmField val timestamp: Long,
)
