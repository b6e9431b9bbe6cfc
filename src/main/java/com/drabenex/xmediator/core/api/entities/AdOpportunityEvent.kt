/*
 * Describes an ad opportunity as an ad type plus an optional ad-space label. Callers build it only
 * through the three static factories, which fix the type and default the space to null. Both
 * fields are internal, so outside code sees them only through toString.
 */
package com.drabenex.xmediator.core.api.entities

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

class AdOpportunityEvent(internal val adType: AdType, internal val adSpace: String?) {
    override fun toString() = "AdOpportunityEvent(adType=$adType, adSpace=$adSpace)"

    companion object {
        @JvmStatic
        fun appOpen(adSpace: String? = null) = AdOpportunityEvent(
            adType = AdType.APP_OPEN,
            adSpace = adSpace
        )

        @JvmStatic
        fun interstitial(adSpace: String? = null) = AdOpportunityEvent(
            adType = AdType.INTERSTITIAL,
            adSpace = adSpace
        )

        @JvmStatic
        fun rewarded(adSpace: String? = null) = AdOpportunityEvent(
            adType = AdType.REWARDED,
            adSpace = adSpace
        )
    }
}
