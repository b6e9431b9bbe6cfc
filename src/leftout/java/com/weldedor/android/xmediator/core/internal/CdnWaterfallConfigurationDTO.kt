/*
 * Holds a time-to-live and a map from request keys to waterfall responses.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

data class CdnWaterfallConfigurationDTO(
    @SerializedName("ttl") val ttl: Long,
    @SerializedName("request") val request: Map<String, WaterfallResponse>
)
