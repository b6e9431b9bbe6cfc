/*
 * Detects an initialization started with a placeholder app key and reports it as a CRITICAL issue.
 * evaluate looks only at InitStartedEvent entries and checks each key against a fixed set. The
 * resulting issue carries the offending key as a single evidence entry with count 1.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.infrastructure.analyzer

import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.analyzer.CheckEvaluator
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.HealthCheckEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.InitStartedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueEvidence
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueSeverity
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueState

class InvalidAppKeyEvaluator internal constructor() : CheckEvaluator {
    override val id: String = "invalid_app_key"

    /**
     * Only exact, case-sensitive matches are flagged; a key that merely contains one of these
     * strings passes.
     */
    private val placeholderKeys = setOf(
        "<your-app-key>",
        "appKey",
        "[YOUR_IOS_APP_KEY_HERE]",
        "[YOUR_ANDROID_APP_KEY_HERE]",
        "[YOUR_APP_KEY_HERE]",
        "",
    )

    /**
     * Scanning from the end makes the latest matching init in list order win. An event with a null
     * appKey yields null and is skipped, and if no event matches, the elvis returns null from the
     * method.
     */
    override fun evaluate(events: List<HealthCheckEvent>): HealthCheckIssueState? {
        // Find the last init event with a placeholder app key
        val offendingKey = events.asReversed().firstNotNullOfOrNull { evt ->
            when (evt) {
                is InitStartedEvent -> evt.appKey?.takeIf { it in placeholderKeys }
                else -> null
            }
        } ?: return null

        return HealthCheckIssueState(
            id = id,
            severity = HealthCheckIssueSeverity.CRITICAL,
            title = "Invalid App Key",
            description = "Use a real appKey in XMediator.initialize to ensure proper SDK functionality and ad delivery.",
            evidence = listOf(
                HealthCheckIssueEvidence(
                    count = 1,
                    info = mapOf("app_key" to offendingKey),
                ),
            ),
        )
    }
}
