/*
 * A waterfall instance of a load result in the event detail: its network, eCPM and outcome.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail

data class ViewerEventInstanceUI(
    val mediationName: String,
    val adNetworkName: String,
    val imageName: String,
    val ecpm: String,
    val statusText: String,
    val statusColor: Int,
)
