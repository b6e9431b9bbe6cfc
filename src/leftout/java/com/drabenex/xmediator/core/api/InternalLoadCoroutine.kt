/*
 * Runs one banner load. It records a Loading event with the tracking notifier's session and a
 * fresh payload, then resolves an ad provider using the custom properties and hands the result to
 * the banner.
 */
package com.drabenex.xmediator.core.api

import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent

internal class InternalLoadCoroutine(
    private val banner: Banner,
    private val properties: CustomProperties,
) {
    suspend fun run() {
        banner.trackingNotifier.saveEvent(
            banner.trackingNotifier.sessionId,
            null,
            ViewerEvent.Type.Loading,
            banner.trackingNotifier.payloadFactory.build()
        )
        val result = banner.resolveAdProvider(properties)
        banner.handleResult(result)
    }
}
