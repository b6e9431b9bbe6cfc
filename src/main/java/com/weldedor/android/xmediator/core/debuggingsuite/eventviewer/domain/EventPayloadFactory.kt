/*
 * Builds the event viewer's payloads for one ad: its placement and ad type, the SDK's current
 * session, and the load result (as the app's listeners see it) or show error of the event.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain

import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.weldedor.android.xmediator.core.internal.AdResultMapperKt
import com.weldedor.android.xmediator.core.internal.InternalLoadResult

internal class EventPayloadFactory(
    private val placementId: String,
    private val adType: AdType,
    private val sessionId: () -> String?,
) {
    fun build(result: InternalLoadResult? = null, showError: ShowError? = null): EventPayload =
        EventPayload(
            sessionId = sessionId(),
            placementId = placementId,
            adType = adType,
            loadResult = result?.let { AdResultMapperKt.toLoadResult(it) },
            showDetails = showError,
        )
}
