/*
 * Carries a sequence, an uptime value and optional repository state, all defaulting to zero or
 * null.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal data class SdkStateDto(
    @SerializedName("s") private val sequence: Long = 0,
    @SerializedName("ut") private val uptimeMillis: Long = 0,
    @SerializedName("ar") private val adRepository: AdRepoState? = null,
)
