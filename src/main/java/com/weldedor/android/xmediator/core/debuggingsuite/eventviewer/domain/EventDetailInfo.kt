/*
 * Holds one event's counter, type name, timestamp and optional lifecycle id under the keys named
 * in its field annotations, and is built only through from().
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain

import com.google.gson.annotations.SerializedName

internal class EventDetailInfo private constructor(
    @SerializedName("event_counter")
    val eventCounter: Int,
    @SerializedName("type")
    val type: String,
    @SerializedName("timestamp")
    val timestamp: Long,
    @SerializedName("lifecycle_id")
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
