/*
 * Holds one event's counter, type name, timestamp and optional lifecycle id under the keys named
 * in its field annotations, and is built only through from().
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain

import unnamed.jke

internal class EventDetailInfo private constructor(
    @jke("event_counter")
    val eventCounter: Int,
    @jke("type")
    val type: String,
    @jke("timestamp")
    val timestamp: Long,
    @jke("lifecycle_id")
    val lifecycleId: String?,
) {
    companion object {
        /**
         * Stores the event type by its name string, while timestamp and lifecycleId are copied as
         * they are.
         */
        fun from(
            eventCounter: Int,
            viewerEvent: ViewerEvent,
        ) = EventDetailInfo(
            eventCounter = eventCounter,
            type = viewerEvent.type.name,
            timestamp = viewerEvent.timestamp,
            lifecycleId = viewerEvent.lifecycleId,
        )
    }
}
