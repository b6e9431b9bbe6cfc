/*
 * Flags fullscreen ad types whose ads were shown while the app never tracked an ad opportunity
 * for that type, so the server cannot tell how many chances to show an ad the app had.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.infrastructure.analyzer

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.analyzer.CheckEvaluator
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.AdOpportunityTrackedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.AdShownEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.HealthCheckEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueEvidence
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueSeverity
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueState

internal class AdOpportunityTrackingEvaluator : CheckEvaluator {
    override val id: String = "ad_opportunity_tracking"

    private val trackedTypes = setOf(AdType.INTERSTITIAL, AdType.REWARDED, AdType.APP_OPEN)

    override fun evaluate(events: List<HealthCheckEvent>): HealthCheckIssueState? {
        val tracked = events.filterIsInstance<AdOpportunityTrackedEvent>().map { it.adType }.toSet()
        val untracked = events.filterIsInstance<AdShownEvent>()
            .filter { it.adType in trackedTypes && it.adType !in tracked }
            .groupingBy { it.adType }
            .eachCount()
        if (untracked.isEmpty()) return null
        return HealthCheckIssueState(
            id = id,
            severity = HealthCheckIssueSeverity.INFO,
            title = "Ad Opportunities Not Tracked",
            description = "Track an ad opportunity each time the app could show an ad, so its fill and show rates can be measured.",
            evidence = untracked.map { (adType, shows) ->
                HealthCheckIssueEvidence(count = shows, info = mapOf("adType" to adType.longName))
            },
        )
    }
}
