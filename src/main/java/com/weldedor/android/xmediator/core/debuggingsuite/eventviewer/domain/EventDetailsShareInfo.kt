/*
 * Groups viewer events for sharing: the placement id and ad type come from the first event, and
 * each event becomes an EventDetailInfo with a counter so that the first entry has the highest
 * number.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain

import com.weldedor.android.xmediator.core.debuggingsuite.utils.toJsonString

import com.google.gson.annotations.SerializedName

internal class EventDetailsShareInfo private constructor(
    @SerializedName("placement_id")
    val placementId: String,
    @SerializedName("ad_type")
    val adType: String,
    @SerializedName("events")
    val events: List<EventDetailInfo>,
) {
    /**
     * String interpolation and logging of this object produce toJsonString's output.
     */
    override fun toString(): String = toJsonString()

    companion object {
        // viewerEvents must not be empty, since first() throws NoSuchElementException otherwise;
        // counters are size minus index, so three events get 3, 2 and 1.
        fun from(viewerEvents: List<ViewerEvent>) = EventDetailsShareInfo(
            placementId = viewerEvents.first().placementId,
            adType = viewerEvents.first().adType.name,
            events = viewerEvents
                .mapIndexed { index, viewerEvent ->
                    EventDetailInfo.from(
                        eventCounter = viewerEvents.size - index,
                        viewerEvent = viewerEvent,
                    )
                },
        )
    }
}
