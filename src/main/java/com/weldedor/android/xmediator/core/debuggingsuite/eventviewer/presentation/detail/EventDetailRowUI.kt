/*
 * A row of the event detail's list (a header or a history entry), and the list itself.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail

sealed interface EventDetailRowUI

data class EventViewerDetailUI(val detailEvents: List<EventDetailRowUI>)
