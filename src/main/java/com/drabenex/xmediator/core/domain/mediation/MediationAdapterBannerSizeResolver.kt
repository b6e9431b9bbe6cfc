/*
 * A mediated network that computes the height (dp) of its adaptive banners for a width: the
 * given maximum width, or the screen's; null when it cannot tell.
 */
package com.drabenex.xmediator.core.domain.mediation

import android.content.Context

interface MediationAdapterBannerSizeResolver {
    fun calculateAdaptiveHeight(context: Context, screenWidthDp: Int, maxWidthDp: Int?): Int?
}
