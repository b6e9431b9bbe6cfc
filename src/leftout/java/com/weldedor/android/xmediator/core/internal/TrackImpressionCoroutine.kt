/*
 * Passes an impression's ad type and revenue to the tracker's request loader through
 * loadWithFloat.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

internal suspend fun trackImpression(
    tracker: AdsEventsTracker,
    adType: AdType,
    revenue: Float
) {
    tracker.requestLoader.loadWithFloat(adType, revenue)
}
