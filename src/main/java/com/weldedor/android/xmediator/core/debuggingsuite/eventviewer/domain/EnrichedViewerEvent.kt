/*
 * A viewer event with its placement's name, when the suite's configuration gives one.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain

data class EnrichedViewerEvent(val event: ViewerEvent, val placementName: String?)
