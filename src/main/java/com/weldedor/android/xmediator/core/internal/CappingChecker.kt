/*
 * Tells whether showing an ad of a type, for an ad space, is capped by the capping rules, and by
 * which rules.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

internal interface CappingChecker {
    fun check(type: AdType, adSpace: String?): CappingResult
}
