/*
 * The events of one ad (one policy uuid or lifecycle) of a placement, newest first.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain

data class PlacementDetails(
    val placementId: String,
    val uuid: String?,
    val lifecycleId: String?,
    val events: List<ViewerEvent>,
) {
    val mostRecentEvent: ViewerEvent get() = events.first()
}
