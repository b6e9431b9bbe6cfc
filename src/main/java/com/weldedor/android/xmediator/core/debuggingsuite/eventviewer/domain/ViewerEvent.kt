/*
 * One event of an ad's life as the event viewer records it: which ad (placement, ad type,
 * session, policy uuid and lifecycle id), what happened, the load result and show error it came
 * with, and when.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain

import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

data class ViewerEvent(
    val id: String,
    val sessionId: String?,
    val placementId: String,
    val uuid: String?,
    val lifecycleId: String?,
    val type: Type,
    val adType: AdType,
    val loadResult: LoadResult?,
    val showDetails: ShowError?,
    val timestamp: Long = System.currentTimeMillis(),
) {
    enum class Type {
        Created,
        Loading,
        StartedBuffering,
        AdReceivedFromBuffer,
        MatchedRequest,
        UnmatchedRequest,
        Impression,
        ImpressionError,
        Clicked,
        EarnedReward,
        Closed,
        Destroyed,
    }
}
