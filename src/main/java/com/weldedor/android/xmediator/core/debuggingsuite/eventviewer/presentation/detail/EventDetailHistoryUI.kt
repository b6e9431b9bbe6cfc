/*
 * One event in an ad's history in the event detail, numbered from the oldest, with the waterfall
 * instances its load result held.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail

data class EventDetailHistoryUI(
    val eventNumber: Int,
    val eventName: String,
    val backgroundResId: Int,
    val topDividerVisibility: Int,
    val bottomDividerVisibility: Int,
    val showDashedLine: Boolean,
    val instancesDetail: List<ViewerEventInstanceUI>,
) : EventDetailRowUI
