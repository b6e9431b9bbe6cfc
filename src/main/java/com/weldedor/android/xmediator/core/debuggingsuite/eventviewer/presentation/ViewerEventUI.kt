/*
 * A row of the event viewer's list: a placement's latest event, with its time, status chip and
 * the mediation and network that filled it, ready for the row's views.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation

data class ViewerEventUI(
    val placementId: String,
    val placementIdMaxLines: Int,
    val placementName: String?,
    val timestamp: Long,
    val drawableResId: Int,
    val nameResourceId: Int,
    val mediationName: String,
    val mediationNameVisibility: Int,
    val adNetworkName: String,
    val adNetworkNameVisibility: Int,
    val style: Int,
    val chipBackground: Int,
)
