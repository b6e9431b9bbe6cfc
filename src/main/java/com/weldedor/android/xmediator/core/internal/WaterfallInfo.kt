/*
 * Identifiers the mediation server gives a waterfall: the placement and request it answers, and
 * the server's own (technical) placement and request ids behind them.
 */
package com.weldedor.android.xmediator.core.internal

internal data class WaterfallInfo(
    val placementId: String?,
    val requestId: String?,
    val technicalPlacementId: String?,
    val technicalRequestId: String?,
)
