/*
 * Where the event viewer keeps the events it records: each placement's latest event, and one
 * placement's events grouped by ad.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.repository

import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.PlacementDetails
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import kotlinx.coroutines.flow.Flow

interface EventViewerRepository {
    fun getPlacementDetails(placementId: String): Flow<List<PlacementDetails>>

    fun getPlacementsLatestEvents(): Flow<List<ViewerEvent>>

    fun saveEvent(event: ViewerEvent)
}
