/*
 * Reports ad loads requested before SDK initialization finished, as a critical issue. The
 * timestamp of the first InitCompletedEvent ever seen is stored on the evaluator and kept across
 * evaluate calls, while violations are rebuilt on each call. Each load earlier than that
 * timestamp, or seen while no completion is known yet, is folded into one record per placement and
 * ad type. Records become evidence sorted by their first occurrence.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.infrastructure.analyzer

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.analyzer.CheckEvaluator
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.HealthCheckEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.InitCompletedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.LoadRequestedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueEvidence
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueSeverity
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueState

/**
 * Detects when ad loads are requested before SDK initialization is completed.
 *
 * This validator checks if any ad load operations are initiated prior to
 * successful SDK initialization being reported.
 */
class NoLoadBeforeInitEvaluator : CheckEvaluator {
    override val id: String = "no_load_before_init"
    /**
     * Set once and never cleared, so later completions and later calls all compare against the
     * earliest recorded completion.
     */
    private var initCompletedAt: Long? = null

    /**
     * One accumulated record per placement and ad type, holding how many early loads were seen and
     * their earliest and latest timestamps.
     */
    data class Violation(
        val placementId: String,
        val adType: AdType,
        val count: Int,
        val firstSeen: Long,
        val lastSeen: Long,
    )

    override fun evaluate(events: List<HealthCheckEvent>): HealthCheckIssueState? {
        /**
         * Rebuilt on every call, unlike initCompletedAt, so only loads in the current event list
         * are counted.
         */
        val violations = mutableMapOf<String, Violation>()

        for (event in events) {
            when (event) {
                is InitCompletedEvent -> {
                    if (initCompletedAt == null) {
                        initCompletedAt = event.timestamp // record the first time we see this event
                    }
                }

                is LoadRequestedEvent -> {
                    // Order matters here. A load listed before the completion event counts while
                    // initCompletedAt is still null, even if its timestamp is later than the
                    // completion that follows it.
                    if (initCompletedAt == null || event.timestamp < initCompletedAt!!) {
                        // The key joins placementId and the ad type's value with an underscore, so
                        // repeated loads for the same pair land on one record.
                        val key = "${event.placementId}_${event.adType.value}"
                        val existing = violations[key]

                        violations[key] =
                            if (existing != null) {
                                // For example, loads at 100 and 250 before a completion at 300 end
                                // as count 2, firstSeen 100, lastSeen 250. Using min and max keeps
                                // the bounds right even when timestamps arrive out of order.
                                existing.copy(
                                    count = existing.count + 1,
                                    firstSeen = minOf(existing.firstSeen, event.timestamp),
                                    lastSeen = maxOf(existing.lastSeen, event.timestamp),
                                )
                            } else {
                                Violation(
                                    placementId = event.placementId,
                                    adType = event.adType,
                                    count = 1,
                                    firstSeen = event.timestamp,
                                    lastSeen = event.timestamp,
                                )
                            }
                    }
                }

                else -> {}
            }
        }

        /**
         * Null means no load preceded init in these events.
         */
        return if (violations.isNotEmpty()) {
            HealthCheckIssueState(
                id = id,
                severity = HealthCheckIssueSeverity.CRITICAL,
                title = "Ad Load Before Initialization",
                description = "Ad loads were requested before the SDK initialization completed. This can lead to failed ad requests and poor user experience.",
                evidence =
                    violations.values.sortedBy { it.firstSeen }.map {
                        // Each record becomes one evidence entry whose info carries its placement,
                        // ad type long name and time bounds.
                        HealthCheckIssueEvidence(
                            count = it.count,
                            info =
                                mapOf<String, Any>(
                                    "placementId" to it.placementId,
                                    "adType" to it.adType.longName,
                                    "firstSeen" to it.firstSeen,
                                    "lastSeen" to it.lastSeen,
                                ),
                        )
                    },
            )
        } else {
            null
        }
    }
}
