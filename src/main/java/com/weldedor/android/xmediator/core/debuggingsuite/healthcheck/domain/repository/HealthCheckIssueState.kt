/*
 * Immutable description of one health-check issue: identifier, severity, title, description and
 * supporting evidence.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository

data class HealthCheckIssueState(
    val id: String,
    val severity: HealthCheckIssueSeverity,
    val title: String,
    val description: String,
    val evidence: List<HealthCheckIssueEvidence> = emptyList(),
)
