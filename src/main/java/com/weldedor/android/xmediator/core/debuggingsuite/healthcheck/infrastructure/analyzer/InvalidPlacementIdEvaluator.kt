/*
 * Scans recorded health-check events for load, isReady, show and create calls whose placement id
 * is in a fixed set, and reports them as one critical issue. Matches are tallied in a map local to
 * evaluate, keyed by placement id, ad type and call name, so repeated identical calls raise one
 * evidence row's count instead of adding rows. Nothing is kept between evaluate calls; each run
 * rebuilds the tally from the given list and returns null when no event matches.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.infrastructure.analyzer

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.analyzer.CheckEvaluator
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.AdCreatedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.AdShownEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.HealthCheckEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.IsReadyCheckedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.LoadRequestedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueEvidence
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueSeverity
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueState

internal class InvalidPlacementIdEvaluator : CheckEvaluator {
    override val id: String = "invalid_placement_id"

    /**
     * One aggregated evidence row; count starts at 1 on first sight of a key and grows by one for
     * each later match with the same key.
     */
    data class PlacementViolation(
        val placementId: String,
        val adType: AdType,
        val apiCall: String,
        val count: Int,
    )

    /**
     * Matching against this set is exact and case-sensitive, since it is plain set membership on
     * the raw string.
     */
    private val placementIds =
        setOf(
            "<placement-id>",
            "[IOS_BANNER_ID]",
            "[ANDROID_BANNER_ID]",
            "[IOS_INTERSTITIAL_ID]",
            "[ANDROID_INTERSTITIAL_ID]",
            "[IOS_REWARDED_ID]",
            "[ANDROID_REWARDED_ID]",
            "[IOS_APP_OPEN_ID]",
            "[ANDROID_APP_OPEN_ID]",
            "[IOS_NATIVE_ID]",
            "[ANDROID_NATIVE_ID]",
            "",
        )

    override fun evaluate(events: List<HealthCheckEvent>): HealthCheckIssueState? {
        /**
         * mutableMapOf keeps insertion order, so evidence rows come out in the order each
         * combination was first seen.
         */
        val violations = mutableMapOf<String, PlacementViolation>()

        fun recordViolation(
            placementId: String,
            adType: AdType,
            apiCall: String,
        ) {
            // Example: two load calls and one isReady call with the same listed id and ad type
            // give two keys, one with count 2 for "load" and one with count 1 for "isReady".
            val key = "${placementId}_${adType.value}_$apiCall"
            val existing = violations[key]
            // Replaces the stored row with a copy rather than mutating it, because
            // PlacementViolation is an immutable data class.
            violations[key] =
                existing?.copy(count = existing.count + 1) ?: PlacementViolation(
                    placementId = placementId,
                    adType = adType,
                    apiCall = apiCall,
                    count = 1,
                )
        }

        events.forEach { event ->
            when (event) {
                is LoadRequestedEvent -> {
                    if (event.placementId in placementIds) {
                        recordViolation(event.placementId, event.adType, "load")
                    }
                }
                is IsReadyCheckedEvent -> {
                    // isReady and show events may carry no placement id; those events are skipped,
                    // never matched against the set.
                    event.placementId?.let { id ->
                        if (id in placementIds) {
                            recordViolation(id, event.adType, "isReady")
                        }
                    }
                }
                is AdShownEvent -> {
                    val placementId = event.placementId
                    if (placementId != null && placementId in placementIds) {
                        recordViolation(placementId, event.adType, "show")
                    }
                }
                is AdCreatedEvent -> {
                    if (event.placementId in placementIds) {
                        recordViolation(event.placementId, event.adType, "create")
                    }
                }
                else -> {}
            }
        }

        /**
         * No matches means no issue, so callers see null rather than an issue with empty evidence.
         */
        if (violations.isEmpty()) return null

        /**
         * The key used adType.value, while the reported row uses adType.longName; grouping and
         * display therefore rely on different fields.
         */
        val issueEvidence =
            violations.values.map { violation ->
                HealthCheckIssueEvidence(
                    count = violation.count,
                    info =
                        mapOf(
                            "placementId" to violation.placementId,
                            "adType" to violation.adType.longName,
                            "usedAt" to violation.apiCall,
                        ),
                )
            }

        return HealthCheckIssueState(
            id = id,
            severity = HealthCheckIssueSeverity.CRITICAL,
            title = "Invalid Placement ID",
            description = "Use a real placementId to show/load an ad. Placeholder values prevent proper ad delivery.",
            evidence = issueEvidence,
        )
    }
}
