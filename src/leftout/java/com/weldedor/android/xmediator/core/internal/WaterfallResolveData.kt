/*
 * Bundles what resolving a waterfall needs into one value with data-class equality and copy;
 * resolutionExtraTime is nullable.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import kotlin.time.Duration

data class WaterfallResolveData(
    val waterfall: ExtrasScope,
    val instances: List<WaterfallAdapterConfiguration>,
    val placementId: String,
    val adType: AdType,
    val customProperties: CustomProperties,
    val resolutionExtraTime: Duration?,
)
