/*
 * Holds viewer events in memory as one list inside a state flow, and both queries map that flow,
 * so every save makes their collectors get a freshly computed result.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.infrastructure.repository

import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.PlacementDetails
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.repository.EventViewerRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

class InMemoryEventViewerRepository: EventViewerRepository {
    private val events = MutableStateFlow<List<ViewerEvent>>(emptyList())

    /**
     * Events are grouped by uuid, or by lifecycleId when uuid is null, or else by the empty
     * string. Each group's events are ordered newest first, and the groups are ordered by their
     * most recent event.
     */
    override fun getPlacementDetails(placementId: String): Flow<List<PlacementDetails>> = events.map { allEvents ->
        allEvents.filter { it.placementId == placementId }.groupBy { it.uuid ?: it.lifecycleId.orEmpty() }
            .map { (_, placementEvents) ->
                PlacementDetails(
                    placementId = placementId,
                    uuid = placementEvents.firstNotNullOfOrNull { it.uuid },
                    lifecycleId = placementEvents.firstNotNullOfOrNull { it.lifecycleId },
                    events = placementEvents.sortedByDescending { it.timestamp },
                )
            }.sortedByDescending { it.mostRecentEvent.timestamp }
    }

    /**
     * Sorting newest first before distinctBy makes it keep the latest non-StartedBuffering event
     * of each placement.
     */
    override fun getPlacementsLatestEvents(): Flow<List<ViewerEvent>> = events.map { allEvents ->
        allEvents.filter { it.type != ViewerEvent.Type.StartedBuffering }.sortedByDescending { it.timestamp }
            .distinctBy { it.placementId }
    }

    override fun saveEvent(event: ViewerEvent) {
        // Assigns a new list, which makes the state flow emit.
        events.update { it + event }
    }
}
