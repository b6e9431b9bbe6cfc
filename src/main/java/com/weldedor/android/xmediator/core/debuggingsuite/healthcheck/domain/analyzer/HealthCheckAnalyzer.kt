/*
 * Judges the recorded health-check events against every rule and answers the issues found.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.analyzer

import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.HealthCheckEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueState

interface HealthCheckAnalyzer {
    fun analyze(events: List<HealthCheckEvent>): List<HealthCheckIssueState>
}
