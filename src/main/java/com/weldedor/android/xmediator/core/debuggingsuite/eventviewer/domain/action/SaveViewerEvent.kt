/*
 * Records one ad event for the event viewer, but only when the feature toggle is on and the
 * debugging suite was opened before or can be opened now. The stored event takes a fresh id from
 * the id provider, its session, placement and ad data from the payload, and the caller's uuid as
 * its policy id.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.action

import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.EventPayload
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.repository.EventViewerRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.repository.DebuggingSuiteRepository
import com.weldedor.android.xmediator.core.internal.IdProvider

internal class SaveViewerEvent(
  private val idProvider: IdProvider.IdSupplier,
  private val eventViewerRepository: EventViewerRepository,
  private val debuggingSuiteOpener: () -> Boolean,
  private val debuggingSuiteRepository: DebuggingSuiteRepository,
) {

  suspend fun execute(
    uuid: String?,
    lifecycleId: String?,
    type: ViewerEvent.Type,
    payload: EventPayload,
  ) {
    // With the toggle off, nothing is stored and no open attempt is made.
    if (!XMediatorToggles.isDebuggingSuiteEventViewerEnabled) return
    if (!debuggingSuiteRepository.wasDebuggingSuiteOpened()) {
      // An open attempt happens only when the suite was never opened; a false result drops this
      // event without any error.
      if (!debuggingSuiteOpener()) {
        return
      }
    }
    // A null uuid or lifecycleId is stored as null.
    val event =
      ViewerEvent(
        id = idProvider.generateId(),
        sessionId = payload.sessionId,
        placementId = payload.placementId,
        uuid = uuid,
        lifecycleId = lifecycleId,
        type = type,
        adType = payload.adType,
        loadResult = payload.loadResult,
        showDetails = payload.showDetails,
      )
    eventViewerRepository.saveEvent(event)
  }
}
