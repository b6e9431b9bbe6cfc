/*
 * Events the SDK tracks about an ad's life: requests with and without a fill, impressions and
 * impression errors, clicks, rewards and closes.
 */
package com.weldedor.android.xmediator.core.internal

internal enum class TrackingEvent(val value: String) {
    MatchedRequest("matched_request"),
    UnmatchedRequest("unmatched_request"),
    Impression("impression"),
    ImpressionError("impression_error"),
    Click("click"),
    EarnedReward("earned_reward"),
    Closed("closed");

    companion object {
        fun from(value: String): TrackingEvent? = entries.firstOrNull { it.value == value }
    }
}
