/*
 * One health-check rule: it judges the recorded events and answers the issue it finds, or null
 * when the app follows the rule.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.analyzer

import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.HealthCheckEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueState

interface CheckEvaluator {
    val id: String

    fun evaluate(events: List<HealthCheckEvent>): HealthCheckIssueState?
}
