/*
 * Decides when a health check state is worth logging as a JSON report, and writes it through
 * XMediatorLogger. autoPublishIfNeeded compares the state's critical ids and id_severity keys with
 * the sets remembered from the last publish. publishReport logs the report, then records those
 * sets and the time for the next comparison.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.report

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.google.gson.Gson
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.gate.HealthCheckState
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueSeverity
import com.weldedor.android.xmediator.core.internal.TtlProvider

internal class DefaultHealthCheckReportService(
    private val clock: TtlProvider,
    private val cooldownMillis: Long = 5 * 60 * 1000L
) : HealthCheckReportService {

    private var lastCriticalIds: Set<String> = emptySet()
    private var lastIssueKeys: Set<String> = emptySet()
    /**
     * This stays null until the first publish, so the first non-critical change is never held by
     * the cooldown.
     */
    private var lastPublishedAt: Long? = null

    override fun autoPublishIfNeeded(state: HealthCheckState) {
        val criticalIds = state.issues.values.filter { it.severity == HealthCheckIssueSeverity.CRITICAL }.map { it.id }.toSet()
        val issueKeys = state.issues.values.map { "${it.id}_${it.severity}" }.toSet()
        val now = clock.now()

        // Any change in the critical set, including one back to empty, publishes at once, even
        // during cooldown or with no issues; for example, {a} then {} publishes.
        if (criticalIds != lastCriticalIds) {
            XMediatorLogger.debug(Category.healthCheck) { "HealthCheck report published due to critical change" }
            publishReport(state, criticalIds, issueKeys, now)
            return
        }

        // A severity change on an existing id alters its key, so it counts as a change.
        if (issueKeys == lastIssueKeys) return

        val last = lastPublishedAt
        // With the default cooldown and a last publish at 1000, a change at 200000 is held back;
        // the keys stay stale, so a later call retries.
        if (last != null && now - last < cooldownMillis) {
            XMediatorLogger.debug(Category.healthCheck) { "HealthCheck report not published, cooldown active" }
            return
        }

        // An emptied issue map is not published, and the old keys are kept.
        if (state.issues.isEmpty()) {
            XMediatorLogger.debug(Category.healthCheck) { "HealthCheck report not published, no issues to report" }
            return
        }

        XMediatorLogger.debug(Category.healthCheck) { "HealthCheck report published due to cooldown change" }
        publishReport(state, criticalIds, issueKeys, now)
    }

    private fun publishReport(
        state: HealthCheckState,
        criticalIds: Set<String>,
        issueKeys: Set<String>,
        now: Long
    ) {
        val reportState = when (state) {
            is HealthCheckState.Ready -> "Ready"
            is HealthCheckState.InitFailed -> "InitFailed"
        }
        val report = HealthCheckReport(
            state = reportState,
            generatedAt = clock.now(), issues = state.issues.values.toList()
        )
        XMediatorLogger.debug(Category.healthCheck) { "Publishing health check report with ${report.issues.size} issues" }
        XMediatorLogger.info(Category.healthCheckReport) { report.toJson() }
        lastCriticalIds = criticalIds
        lastIssueKeys = issueKeys
        lastPublishedAt = now
    }

    private fun HealthCheckReport.toJson(): String {
        val issuesDto = issues
            .sortedBy { it.id }
            .map { HealthCheckIssueStateDTO(it) }

        return Gson().toJson(
            HealthCheckReportDTO(
                gateState = state,
                generatedAt = generatedAt,
                issues = issuesDto
            )
        )
    }
}
