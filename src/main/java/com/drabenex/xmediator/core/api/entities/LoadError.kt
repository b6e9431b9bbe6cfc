/*
 * Why loading an ad failed: no ad filled the waterfall, the ad object was already used, the
 * placement or the app is disabled on the mediation server, or the waterfall request failed.
 */
package com.drabenex.xmediator.core.api.entities

import com.drabenex.xmediator.core.domain.core.HttpError

public sealed class LoadError(public val code: Int, public val message: String) {
    public object NoFill : LoadError(1, "NoFill")
    public object AlreadyUsed : LoadError(2, "AlreadyUsed")
    public object PlacementDisabled : LoadError(3, "PlacementDisabled")
    public object AppDisabled : LoadError(4, "AppDisabled")
    public data class RequestFailed(val error: HttpError) : LoadError(5, "RequestFailed: ${error.message}")

    override fun toString(): String = message
}
