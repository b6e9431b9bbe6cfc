/*
 * Body of the follow-up (postbid) waterfall request: the placement and the waterfall and ad
 * lifecycle it follows.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal data class NextWaterfallRequest(
    @SerializedName("placement_id") val placementId: String,
    @SerializedName("waterfall_id") val waterfallId: String,
    @SerializedName("lifecycle_id") val lifecycleId: String,
)
