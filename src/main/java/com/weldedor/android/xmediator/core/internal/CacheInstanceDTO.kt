/*
 * Holds one cached instance: id, partner, ecpm, priority and an optional placement id, all
 * private.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal data class CacheInstanceDTO(
    @SerializedName("i") private val id: String,
    @SerializedName("p") private val partner: String,
    @SerializedName("c") private val ecpm: Double,
    @SerializedName("pr") private val priority: Int,
    @SerializedName("pid") private val placementId: String?,
)
