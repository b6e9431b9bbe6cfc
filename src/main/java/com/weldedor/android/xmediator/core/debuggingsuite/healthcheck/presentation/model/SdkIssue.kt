/*
 * Carries one health-check issue for display; only title and detail are required, while evidence
 * and documentation links default to empty lists and severity to INFO.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model

import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueSeverity
import kotlin.Pair

data class SdkIssue(
    val title: String,
    val detail: String,
    val evidenceItems: List<EvidenceItem> = emptyList(),
    val documentationLinks: List<Pair<String, String>> = emptyList(),
    val severity: HealthCheckIssueSeverity = HealthCheckIssueSeverity.INFO,
)
