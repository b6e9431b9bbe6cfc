/*
 * Reads per-ad-format lists of event names from short JSON keys and converts them into domain
 * tracking events, one list per format.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

data class EventsSamplingDto(
    @SerializedName("ban") val banner: List<String>?,
    @SerializedName("itt") val interstitial: List<String>?,
    @SerializedName("rew") val rewarded: List<String>?,
    @SerializedName("apo") val appOpen: List<String>?,
    @SerializedName("nat") val nativeAd: List<String>?,
) {
    override fun toString(): String =
        "EventsSamplingDTO(banner=$banner, interstitial=$interstitial, rewarded=$rewarded, appOpen=$appOpen, native=$nativeAd)"

    /**
     * A null format list stays null, but names for which TrackingEvent.from returns null are
     * dropped, so a list holding only unknown names becomes an empty list rather than null.
     */
    fun toDomain() = EventsSampling(
        banner = banner?.mapNotNull { TrackingEvent.from(it) },
        interstitial = interstitial?.mapNotNull { TrackingEvent.from(it) },
        rewarded = rewarded?.mapNotNull { TrackingEvent.from(it) },
        appOpen = appOpen?.mapNotNull { TrackingEvent.from(it) },
        nativeAd = nativeAd?.mapNotNull { TrackingEvent.from(it) },
    )
}
