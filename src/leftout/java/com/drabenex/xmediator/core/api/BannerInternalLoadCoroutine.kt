/*
 * Runs one banner load. It first sends a Loading event for the banner's placement, then resolves
 * an ad provider with the given custom properties, and passes the result to the banner.
 */
package com.drabenex.xmediator.core.api

import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent

internal class BannerInternalLoadCoroutine(
    private val banner: Banner,
    private val properties: CustomProperties?
) {
    suspend fun invokeSuspend() {
        val eventNotifier = banner.eventNotifier
        eventNotifier.notifyEvent(
            eventNotifier.placementId,
            null,
            ViewerEvent.Type.Loading,
            eventNotifier.payloadFactory.build()
        )
        val result = banner.resolveAdProvider(properties)
        banner.onLoadResult(result)
    }
}
