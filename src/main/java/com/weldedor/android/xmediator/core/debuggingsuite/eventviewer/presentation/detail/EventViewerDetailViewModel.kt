/*
 * Publishes one placement's recorded events for the event detail, grouped by ad with a header
 * each, and, when share is asked, the placement's events as a share payload.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail

import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.EnrichedPlacementDetails
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.EventDetailsShareInfo
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.action.GetPlacementDetails
import com.weldedor.android.xmediator.core.internal.DispatcherProvider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal class EventViewerDetailViewModel(
    placementId: String,
    getPlacementDetails: GetPlacementDetails,
    eventMapper: ViewerEventMapper,
    private val scope: CoroutineScope = CoroutineScope(DispatcherProvider().defaultDispatcher.value as CoroutineContext),
) {
    private val details = MutableStateFlow<List<EnrichedPlacementDetails>?>(null)

    val events: Flow<EventViewerDetailUI> = details.filterNotNull().map { eventMapper.toDetailUI(it) }

    private val shareEvents = MutableSharedFlow<EventDetailsShareInfo>()
    val shareInfo: Flow<EventDetailsShareInfo> = shareEvents.asSharedFlow()

    init {
        scope.launch {
            getPlacementDetails.execute(placementId).collect { details.value = it }
        }
    }

    /**
     * Shares every recorded event of the placement, newest first; with none recorded there is
     * nothing to share.
     */
    fun onShareClicked() {
        scope.launch {
            val events = details.value.orEmpty().flatMap { it.details.events }.sortedByDescending { it.timestamp }
            if (events.isNotEmpty()) shareEvents.emit(EventDetailsShareInfo.from(events))
        }
    }

    fun onCleared() {
        scope.cancel()
    }
}
