/*
 * The mediation server's waterfall for a placement: its status (ok, or the placement or app is
 * disabled), the waterfall and request ids, the instances to try in order, and extra values to
 * report with the result.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal data class WaterfallResponse(
    @SerializedName("status") val status: String?,
    @SerializedName("waterfall_id") val waterfallId: String?,
    @SerializedName("request_id") val requestId: String?,
    @SerializedName("instances") val instances: List<InstanceResponse>?,
    @SerializedName("extras") val extras: Map<String, Any>?,
    @SerializedName("auto_refresh") val autoRefresh: Long? = null,
    @SerializedName("auto_load_delay") val autoloadDelay: Long? = null,
) {
    companion object {
        const val STATUS_PLACEMENT_DISABLED = "placement_disabled"
        const val STATUS_APP_DISABLED = "app_disabled"
    }
}
