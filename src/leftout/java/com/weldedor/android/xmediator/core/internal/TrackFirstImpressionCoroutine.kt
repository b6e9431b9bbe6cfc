/*
 * When run, records one impression for the given ad type and eCPM through the tracker's
 * impressionTracker.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

class TrackFirstImpressionCoroutine(
    private val tracker: AdsEventsTracker,
    private val adType: AdType,
    private val ecpm: Float
) {
    suspend fun run() {
        tracker.impressionTracker.track(adType, ecpm)
    }
}
