/*
 * Flags ads shown without an ad space, grouped by placement and ad type, since without one the
 * server cannot tell apart the places in the app where ads appear.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.infrastructure.analyzer

import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.analyzer.CheckEvaluator
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.AdShownEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.HealthCheckEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueEvidence
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueSeverity
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueState

internal class AdSpaceEvaluator : CheckEvaluator {
    override val id: String = "ad_space_missing"

    override fun evaluate(events: List<HealthCheckEvent>): HealthCheckIssueState? {
        val withoutAdSpace = events.filterIsInstance<AdShownEvent>()
            .filter { it.adSpace.isNullOrEmpty() }
            .groupingBy { (it.placementId ?: "(null)") to it.adType }
            .eachCount()
        if (withoutAdSpace.isEmpty()) return null
        return HealthCheckIssueState(
            id = id,
            severity = HealthCheckIssueSeverity.INFO,
            title = "Ad Shown Without Ad Space",
            description = "Pass an ad space when showing ads, so each place in the app where ads appear is reported apart.",
            evidence = withoutAdSpace.map { (key, shows) ->
                HealthCheckIssueEvidence(count = shows, info = mapOf("placementId" to key.first, "adType" to key.second.longName))
            },
        )
    }
}
