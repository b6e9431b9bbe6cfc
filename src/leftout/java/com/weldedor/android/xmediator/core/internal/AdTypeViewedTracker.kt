/*
 * Records an impression for the ad type fixed at construction through the tracker's ad type
 * impression tracker.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

internal class AdTypeViewedTracker(
    private val tracker: AdsEventsTracker,
    private val adType: AdType,
) {
    suspend fun trackAdViewedWithRealAdType() {
        tracker.adTypeImpressionTracker.track(adType)
    }
}
