/*
 * The body of an events report to the mediation server: who sends it (app key, SDK version,
 * session, test mode), the consent that holds, and the events: app events with their properties,
 * purchases with their amount, and ad opportunities with their ad type and ad space.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

data class EventsRequestDto(
    @SerializedName("app_key") val appKey: String,
    @SerializedName("sdk_version") val sdkVersion: String,
    @SerializedName("session_id") val sessionId: String,
    @SerializedName("test") val test: Boolean,
    @SerializedName("consent") val consent: ConsentDto,
    @SerializedName("events") val events: List<Event>,
) {
    data class Event(
        @SerializedName("type") val type: String,
        @SerializedName("timestamp") val timestamp: Long,
        @SerializedName("name") val name: String? = null,
        @SerializedName("custom") val custom: Boolean? = null,
        @SerializedName("properties") val properties: Map<String, Any>? = null,
        @SerializedName("amount") val amount: Double? = null,
        @SerializedName("currency") val currency: String? = null,
        @SerializedName("sku") val sku: String? = null,
        @SerializedName("transaction_id") val transactionId: String? = null,
        @SerializedName("ad_type") val adType: String? = null,
        @SerializedName("ad_space") val adSpace: String? = null,
    )
}
