/*
 * A placement's events of one ad, with the placement's name when the suite's configuration gives
 * one.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain

data class EnrichedPlacementDetails(val details: PlacementDetails, val placementName: String?)
