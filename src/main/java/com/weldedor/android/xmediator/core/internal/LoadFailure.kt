/*
 * Why a load request gave no ad: the placement or the app is disabled on the mediation server, no
 * instance of the waterfall filled (with the waterfall's outcome), or the request itself failed.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.HttpError

internal sealed class LoadFailure {
    object PlacementDisabled : LoadFailure()
    object AppDisabled : LoadFailure()
    data class NoFill(val adResponse: InternalLoadResult) : LoadFailure()
    data class RequestFailed(val error: HttpError) : LoadFailure()
}
