/*
 * Holds a report's state label, clock time and issues; the issues are sorted by id only during
 * JSON conversion.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.report

import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueState

internal data class HealthCheckReport(
    val state: String,
    val generatedAt: Long,
    val issues: List<HealthCheckIssueState>
)
