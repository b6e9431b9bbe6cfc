/*
 * Holds a cache's size and instance list, each field tagged with a one-letter name.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal data class CacheStateDTO(
    @field:SerializedName("s") val size: Int,
    @field:SerializedName("i") val instances: List<CacheInstanceDto>,
)
