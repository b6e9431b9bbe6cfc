/*
 * Builds behavioral session reports once and caches them until the object is discarded. The first
 * half maps each configured duration in seconds to the reports in the time frame ending at the
 * clock's timestamp. The second half, which is optional, maps report names to the reports of the
 * last N sessions under the configured session key. getSession returns null until generateReports
 * has finished.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.coroutineScope
import org.jetbrains.annotations.NotNull
import org.jetbrains.annotations.Nullable

internal class DefaultBehavioralStatsService(
    @NotNull behavioralStore: StatsStore,
    @NotNull segmentSource: ResourceLoader,
    @NotNull private val remoteService: ReportSender,
    @NotNull private val configProvider: ConfigHolder,
    @NotNull timeProvider: ExperimentConfig,
    @NotNull private val clockProvider: TimeProvider2,
    @NotNull reportRepository: SessionReports,
) : SessionProvider {
    private val behavioralStore: BehavioralStore = behavioralStore
    private val segmentSource: SegmentSource = segmentSource
    private val timeProvider: TimeProvider = timeProvider
    private val reportRepository: ReportRepository = reportRepository

    @Nullable
    private var generatedReports: SessionReportsHolder? = null
    @Nullable
    override suspend fun generateReports() {
        XMediatorLogger.info(Category.behavioralStats) { "Generating reports..." }
        // Later calls return at once, so changes in config or stored reports after the first run
        // are not reflected.
        if (generatedReports != null) {
            XMediatorLogger.debug(Category.behavioralStats) { "Reports already generated" }
            return
        }
        generatedReports = SessionReportsHolder(
            collectReportsByDuration(),
            loadReportsByName()
        )
        XMediatorLogger.debug(Category.behavioralStats) { "Generated reports: $generatedReports" }
    }

    private suspend fun collectReportsByDuration(): Map<Long, BehavioralReports> {
        val now = timeProvider.now()
        val config = remoteService.get()

        val reports = LinkedHashMap<Long, BehavioralReports>()
        // For example, with now = 1,000,000 ms and a duration of 60, from is 940,000. The upper
        // limit is read from clockProvider again on each pass.
        for (duration in config.durations) {
            val limit = clockProvider.get().timestamp
            // Durations are in seconds, timestamps in milliseconds
            val from = now - 1000L * duration
            coroutineScope {
                reports[duration] = reportRepository.getReportsByTimeFrames(TimeFrames(from, limit))
            }
        }
        return reports
    }

    private suspend fun loadReportsByName(): LinkedHashMap<String, BehavioralReports>? {
        val config = remoteService.get()
        // A missing or non-positive session count leaves the by-name reports null instead of
        // empty.
        val sessionCount = config.sessionCount ?: return null
        if (sessionCount <= 0) {
            return null
        }

        val reports = reportRepository.findByKey(clockProvider.settings.sessionKey, sessionCount) ?: return null
        val reportsByName = LinkedHashMap<String, BehavioralReports>()
        coroutineScope {
            // Copies into a LinkedHashMap, so the entries keep the iteration order of the
            // repository result.
            reports.associateTo(reportsByName) { it.key to it.value }
        }
        return reportsByName
    }

    /**
     * Returns null before generateReports has run and returned.
     */
    @Nullable
    override fun getSession(): SessionReportsHolder? = generatedReports
}
