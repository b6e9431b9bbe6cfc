/*
 * One impression of an ad, as the app's listeners get it: its id, the ad type, placement and ad
 * space, the mediation and network that served it (and the sub network, when reported), the
 * creative, and what it paid: the eCPM and the revenue of this one impression (eCPM / 1000).
 */
package com.drabenex.xmediator.core.api.entities

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

public data class ImpressionData(
    val id: String,
    val adType: String,
    val placementId: String,
    val adSpace: String?,
    val mediation: String,
    val adNetwork: String,
    val subNetworkName: String?,
    val creativeId: String?,
    val ecpm: Float,
) {
    val revenue: Float get() = ecpm / 1000f

    internal companion object {
        /**
         * Null when the load result has no filled instance to take the data from.
         */
        fun from(impressionId: String, loadResult: LoadResult, placementId: String, adSpace: String?, adType: AdType): ImpressionData? {
            val success = loadResult.successResultOrNull() ?: return null
            return ImpressionData(
                id = impressionId,
                adType = adType.value,
                placementId = placementId,
                adSpace = adSpace,
                mediation = success.mediationName,
                adNetwork = success.reportedNetwork,
                subNetworkName = success.subNetwork,
                creativeId = success.creativeId,
                ecpm = success.ecpm,
            )
        }
    }
}
