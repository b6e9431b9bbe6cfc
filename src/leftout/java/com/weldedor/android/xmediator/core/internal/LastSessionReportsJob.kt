/*
 * Builds report pairs for a list of past sessions and writes them into a shared ordered map. run
 * starts one coroutine per session on the configured dispatcher. Each coroutine runs the
 * behavioral store lookup and the segment source lookup at the same time and waits for both.
 * Results are written only after every session finishes, in the order of sessionIds, and each
 * written session is logged.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal class LastSessionReportsJob(
    private val sessionIds: List<String>,
    private val service: DefaultBehavioralStatsService,
    private val reports: LinkedHashMap<String, SessionReports>
) {
    suspend fun run(scope: CoroutineScope) {
        // If any lookup throws, awaitAll rethrows before the loop, so reports gets no entries from
        // this run.
        sessionIds
            .map { sessionId ->
                scope.async(service.configProvider.dispatcher.value) {
                    val sessionReportDeferred = async(service.configProvider.dispatcher.value) {
                        service.behavioralStore.findByKey(sessionId)
                    }

                    val purchasesReportDeferred = async(service.configProvider.dispatcher.value) {
                        service.segmentSource.loadByKey(sessionId)
                    }

                    val sessionReport = sessionReportDeferred.await()
                    val purchasesReport = purchasesReportDeferred.await()

                    // A session is kept when either lookup found something, and the missing half
                    // becomes a zeroed stats report or a purchases report with no sessions.
                    sessionId to if (sessionReport != null || purchasesReport != null) {
                        SessionReports(
                            sessionReport = sessionReport ?: SessionStatsReport(
                                session = 0,
                                timestampMillis = 0L,
                                sessionLength = 0L,
                                adUnits = emptyMap(),
                            ),
                            purchasesReport = purchasesReport ?: SessionReport(sessions = emptyList())
                        )
                    } else {
                        null
                    }
                }
            }
            .awaitAll()
            .forEach { (sessionId, result) ->
                if (result != null) {
                    // A repeated session id overwrites the earlier value but keeps its first
                    // position in the linked map.
                    reports[sessionId] = result
                    XMediatorLogger.debug(StatsLogTags) {
                        buildSessionLogMessage(sessionId)
                    }
                }
            }
    }

    companion object {
        fun buildSessionLogMessage(sessionId: String) = "Generated report for session: $sessionId"
    }
}
