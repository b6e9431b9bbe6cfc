/*
 * A loaded ad handed to the ad-quality SDK to watch: the network's ad object, its ad unit, its ad
 * type and the mediation that loaded it.
 */
package com.drabenex.xmediator.core.domain.adquality.domain.entities

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

data class AdQualityAdInfo(
    val ad: Any,
    val adUnitId: String,
    val adType: AdType,
    val mediation: AdQualityMediation,
)
