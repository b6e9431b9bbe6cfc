/*
 * Builds a GeneratedReports value once and caches it. refreshSession fills a map of entries keyed
 * by period, plus an optional map keyed by string, then stores both. getSession returns the cached
 * value, which is null until the first refresh finishes. Later refreshes return early without
 * rebuilding.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.coroutineScope

internal class ReportGenerator(
    private val report: MetricStore,
    private val dataSource: PurchasesStatsStorage,
    private val network: AdFetcher,
    private val store: CoroutineContextHolder,
    private val clock: Clock,
    private val settings: SessionManager,
    private val api: ReportApi,
) : SessionProvider {

    /**
     * The cache is written only by refreshSession and is never reset.
     */
    private var report2: GeneratedReports? = null

    override fun getSession(): GeneratedReports? = this.report2

    override suspend fun refreshSession() {
        XMediatorLogger.info(SegmentationLog.category) { "Generating reports..." }
        if (this.report2 != null) {
            XMediatorLogger.debug(SegmentationLog.category) { "Reports already generated" }
            return
        }

        val reportsPerPeriod = generateReportsPerPeriod()
        val reports = fetchReportsMap()
        this.report2 = GeneratedReports(reportsPerPeriod, reports)
        XMediatorLogger.debug(SegmentationLog.category) { "Generated reports: ${this.report2}" }
    }

    private suspend fun generateReportsPerPeriod(): MutableMap<Long, ReportEntry> {
        // Reading now once gives every period window the same end point.
        val now = clock.now()
        val config = network.fetchLatest()
        val reportsByPeriod = mutableMapOf<Long, ReportEntry>()
        for (period in config.periods) {
            val periodLong = period.toLong()
            val sessionStart = settings.getSnapshot().sessionStart
            coroutineScope { 
                // The map is filled in place. The window starts 1000 × period before now; for
                // example, period 3600 gives a start of now − 3,600,000.
                report.reportForPeriod(reportsByPeriod, periodLong, now - (1000 * periodLong), sessionStart)
            }
        }
        return reportsByPeriod
    }

    private suspend fun fetchReportsMap(): MutableMap<String, ReportEntry>? {
        val config = network.fetchLatest()
        // The result is null when the count is missing, zero or negative, or when api.fetch
        // returns null. GeneratedReports then holds null for this part.
        val reportCount = config.reportCount ?: return null
        if (reportCount <= 0) return null
        val logDtoList = api.fetch(settings.session.id, reportCount) ?: return null
        val reportsMap = mutableMapOf<String, ReportEntry>()
        // coroutineScope returns only after any child coroutines started by collectReports finish,
        // so reportsMap is complete when returned.
        coroutineScope { 
            logDtoList.collectReports(this@ReportGenerator, reportsMap)
        }
        return reportsMap
    }
}
