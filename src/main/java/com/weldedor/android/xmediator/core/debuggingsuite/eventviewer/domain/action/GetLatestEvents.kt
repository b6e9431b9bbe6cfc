/*
 * Pairs each event in the repository's stream of latest per-placement events with a readable
 * placement name, and redoes the name lookups on every emission of that stream.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.EnrichedViewerEvent
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.repository.EventViewerRepository
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.PlacementRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetLatestEvents(
  private val eventViewerRepository: EventViewerRepository,
  private val placementRepository: PlacementRepository,
) {
  fun execute(): Flow<List<EnrichedViewerEvent>> {
    return eventViewerRepository
      .getPlacementsLatestEvents()
      .map { events ->
        events.map { event ->
          val placementName =
            runCatching { placementRepository[event.placementId]?.name }.getOrNull()
          // If the lookup throws or finds no placement, the name is null and the event is still
          // kept, so one bad id never fails the flow.
          EnrichedViewerEvent(event, placementName)
        }
      }
  }
}
