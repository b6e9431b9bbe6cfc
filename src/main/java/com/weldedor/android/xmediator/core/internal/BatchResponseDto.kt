/*
 * Holds the optional user context that a batch response may return.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

data class BatchResponseDto(
    @SerializedName("context") val userContext: UserContextPayload? = null
)
