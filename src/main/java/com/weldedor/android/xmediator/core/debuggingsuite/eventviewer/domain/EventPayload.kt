/*
 * What an ad hands the event viewer with each event: its session, placement and ad type, and the
 * load result or show error the event came with.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain

import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

data class EventPayload(
    val sessionId: String?,
    val placementId: String,
    val adType: AdType,
    val loadResult: LoadResult?,
    val showDetails: ShowError?,
)
