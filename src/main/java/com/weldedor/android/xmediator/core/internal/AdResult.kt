/*
 * A filled load request: the waterfall's outcome and the network adapter holding the ad.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable

internal open class AdResult(
    val adResponse: InternalLoadResult,
    val loadable: Loadable,
) {
    /**
     * The adapter that shows the ad.
     */
    val adapter: Loadable get() = loadable
}
