/*
 * Runs every health-check rule over the recorded events and gathers the issues they find, in the
 * order of the rules. A rule that throws is logged and skipped, so one faulty rule cannot hide the
 * others.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.infrastructure.analyzer

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.analyzer.CheckEvaluator
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.analyzer.HealthCheckAnalyzer
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.HealthCheckEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueState

internal class DefaultHealthCheckAnalyzer(
    private val evaluators: List<CheckEvaluator>,
) : HealthCheckAnalyzer {

    override fun analyze(events: List<HealthCheckEvent>): List<HealthCheckIssueState> =
        evaluators.mapNotNull { evaluator ->
            runCatching { evaluator.evaluate(events) }
                .onFailure { XMediatorLogger.warning(Category.healthCheck) { "HealthCheck rule ${evaluator.id} failed: $it" } }
                .getOrNull()
        }
}
