/*
 * Warns when the simplified ad interface receives more than one load request for the same
 * placement and full-screen ad type. When the toggle is on, simplified-interface load events for
 * interstitial, rewarded or app-open ads are counted per placement and type pair. Only pairs seen
 * more than once become evidence. With no such pair, or with the toggle off, the result is null,
 * and no state is kept between calls.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.infrastructure.analyzer

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.analyzer.CheckEvaluator
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.HealthCheckEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.LoadRequestedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.SdkInterface
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueEvidence
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueSeverity
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueState

internal class SingleLoadForSimplifiedAdsEvaluator : CheckEvaluator {

    override fun evaluate(events: List<HealthCheckEvent>): HealthCheckIssueState? {
        // With the toggle off the check reports nothing, whatever the events hold.
        if (!XMediatorToggles.isSingleLoadForSimplifiedAdsEvaluatorEnabled)
            return null

        // For example, three loads of placement p1 as INTERSTITIAL group into one Id with a count
        // of 3 and give one evidence entry, while a pair loaded once is dropped by the frequency
        // filter.
        return events.asSequence()
            .filterIsInstance<LoadRequestedEvent>()
            .filter { event -> event.sdkInterface == SdkInterface.Simplified }
            .filter { event -> event.adType.isSimplifiedApiAdKind }
            .groupingBy { event -> Id(event.placementId, event.adType) }
            .eachCount()
            .filter { (_, frequency) -> frequency > 1 }
            .takeUnless(Map<*, *>::isEmpty)
            ?.let { ids ->
                HealthCheckIssueState(
                    id = id,
                    severity = HealthCheckIssueSeverity.WARNING,
                    title = "Multiple load calls for simplified API",
                    description = "The simplified API automatically manages ad loading for you. After an ad is closed, dismissed, or fails to show, the SDK will auto-load the next ad. Only the first manual load call is required, any other new call can cause redundant requests. Keep one publisher-initiated load per placement per app session.",
                    evidence = ids.map { (id, frequency) ->
                        HealthCheckIssueEvidence(
                            count = frequency,
                            info = mapOf(
                                "placementId" to id.placementId,
                                "adType" to id.adType.longName
                            )
                        )
                    }
                )
            }
    }

    /**
     * Grouping key; as a data class, equal placementId and adType make equal keys.
     */
    data class Id(
        val placementId: String,
        val adType: AdType
    )

    /**
     * Banner and other types fail this test, so their repeated loads never count.
     */
    private val AdType.isSimplifiedApiAdKind
        get() = this == AdType.INTERSTITIAL || this == AdType.REWARDED || this == AdType.APP_OPEN

    override val id = "single_load_for_simplified_ads"
}
