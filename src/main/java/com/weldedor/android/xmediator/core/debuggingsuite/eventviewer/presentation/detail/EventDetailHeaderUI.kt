/*
 * The header of one ad's events in the event detail: its placement, latest event and filler.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail

data class EventDetailHeaderUI(
    val placementName: String?,
    val placementId: String,
    val timestamp: Long,
    val iconResId: Int,
    val mediationName: String,
    val mediationNameVisibility: Int,
    val adNetworkName: String,
    val adNetworkNameVisibility: Int,
    val chipTextStyle: Int,
    val chipText: Int,
    val chipBackground: Int,
) : EventDetailRowUI
