/*
 * Chooses which of four WaterfallActionHandlers evaluates a WaterfallAction and returns that
 * handler's Threshold. It decides first by AdType, and for other types by the requested items and
 * then by the stats window.
 */
package com.weldedor.android.xmediator.core.internal

internal data class MetricRouter(
    private val segmentationSession: WaterfallActionHandler,
    private val impressions: WaterfallActionHandler,
    private val purchases: WaterfallActionHandler,
    private val properties: WaterfallActionHandler
) : WaterfallActionHandler {

    override suspend fun execute(request: WaterfallAction, context: EvaluationContext): Threshold? {
        return when (request.type) {
            AdType.ImpressionsCount,
            AdType.InterstitialCount,
            AdType.RewardedCount,
            AdType.TimeSinceLastImpression -> segmentationSession.execute(request, context)

            AdType.Sessions,
            AdType.SessionLength -> properties.execute(request, context)

            AdType.TotalRevenue, AdType.Revenue -> purchases.execute(request, context)

            // Remaining metric types are routed by their requested items and stats window
            else -> {
                val requestItems = request.info?.items

                when {
                    // A non-null, non-empty items list always goes to impressions, whatever the
                    // window is.
                    requestItems != null && requestItems.isNotEmpty() -> impressions
                    else -> when (request.window) {
                        // Session and Lifetime windows, reached only when items are null or empty,
                        // go to segmentationSession.
                        StatsWindow.Session, StatsWindow.Lifetime -> segmentationSession
                        is StatsWindow.RollingWindow -> {
                            val warmupPeriod = context.rollingWindowLimit.inWholeMilliseconds
                            val requestPeriod = (request.window as StatsWindow.RollingWindow).duration.inWholeMilliseconds

                            when {
                                // Rolling windows no longer than the context's rollingWindowLimit
                                // go to impressions. With a 24-hour limit, a 1-hour or exactly
                                // 24-hour window goes to impressions, while a 48-hour window goes
                                // to segmentationSession.
                                requestPeriod <= warmupPeriod -> impressions
                                else -> segmentationSession
                            }
                        }
                    }
                }.execute(request, context)
            }
        }
    }
}
