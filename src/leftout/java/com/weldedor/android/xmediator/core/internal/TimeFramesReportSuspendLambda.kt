/*
 * Builds a combined session-and-purchase report for one time frame and stores it in a shared map
 * keyed by that frame. Both range queries run at the same time on the IO dispatcher inside
 * coroutineScope, so a failure in either cancels the other and reaches the caller.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal class TimeFramesReportSuspendLambda(
    private val service: DefaultBehavioralStatsService,
    private val reports: MutableMap<Long, SessionReports>,
    private val timeFrame: Long,
    private val startTime: Long,
    private val endTime: Long
) {
    suspend operator fun invoke() {
        coroutineScope {
            val sessionReport = async(service.dispatchers.ioDispatcher) {
                service.behavioralStore.queryRange(startTime, endTime)
            }
            val purchasesReport = async(service.dispatchers.ioDispatcher) {
                service.segmentSource.loadRange(startTime, endTime)
            }
            val sw = sessionReport.await()
            val pu = purchasesReport.await()
            // A frame where both sources return null leaves the map unchanged. When only one
            // source returns data, the other is filled with an empty report whose totals are zero.
            if (sw != null || pu != null) {
                reports[timeFrame] = SessionReports(
                    sessionReport = sw ?: SessionStatsReport(
                        totalSessions = 0,
                        totalTimeInForeground = 0,
                        totalTimeInBackground = 0,
                        appStates = emptyMap()
                    ),
                    purchaseReport = pu ?: SessionReport(emptyList())
                )
                XMediatorLogger.debug(StatsLogTags.tag) {
                    "Generated report for timeframe: $timeFrame"
                }
            }
        }
    }
}
