/*
 * Streams the recorded details for one placement and pairs each entry with its placement's name,
 * so the viewer can show a name rather than only an id.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.EnrichedPlacementDetails
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.repository.EventViewerRepository
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.PlacementRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetPlacementDetails(
  private val eventViewerRepository: EventViewerRepository,
  private val placementRepository: PlacementRepository,
) {
  /**
   * The argument only selects which details the repository streams; names are looked up by each
   * entry's own placementId.
   */
  fun execute(placementId: String): Flow<List<EnrichedPlacementDetails>> {
    // Every emission is remapped in full, and a name lookup that throws or returns nothing leaves
    // the name null while keeping the entry.
    return eventViewerRepository.getPlacementDetails(placementId).map { placementDetails ->
      placementDetails.map { details ->
        val placementName =
          runCatching { placementRepository[details.placementId]?.name }.getOrNull()
        EnrichedPlacementDetails(details, placementName)
      }
    }
  }
}
