/*
 * Body of the waterfall request: the placement and ad type to fill, the app and SDK, the test
 * mode, the SDK session and the ad's lifecycle ids, the device, and the user's and the request's
 * custom properties.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal data class WaterfallRequest2(
    @SerializedName("placement_id") val placementId: String,
    @SerializedName("ad_type") val adType: String,
    @SerializedName("app") val app: AppInfoPayload,
    @SerializedName("sdk") val sdk: VersionReport,
    @SerializedName("test") val test: Boolean,
    @SerializedName("session_id") val sessionId: String,
    @SerializedName("lifecycle_id") val lifecycleId: String,
    @SerializedName("device") val device: DeviceInfoLogDTO,
    @SerializedName("user_properties") val userProperties: UserPropertiesPayload,
    @SerializedName("custom_properties") val customProperties: Map<String, Any?>,
)
