/*
 * Describes one cached waterfall: its id, optional timing and confidence settings as Long values,
 * its instances and optional notify parameters, each property tagged with a snake_case key through
 * SerializedName.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal data class CachedWaterfallDTO(
    @SerializedName("waterfall_id")
    val waterfallId: String,
    @SerializedName("auto_refresh")
    val autoRefresh: Long?,
    @SerializedName("auto_load_delay")
    val autoloadDelay: Long?,
    @SerializedName("confidence_threshold")
    val confidenceThreshold: Long?,
    @SerializedName("confidence_timeout")
    val confidenceTimeout: Long?,
    @SerializedName("instances")
    val instances: List<WaterfallInstance>,
    @SerializedName("notify_params")
    val notifyParams: Map<String, Any?>?
)
