/*
 * Flags non-banner, non-native ad spaces whose capping is checked repeatedly in short bursts
 * without an ad being shown. Capping checks and show events are grouped per ad space and ad type,
 * then each group is scanned with overlapping windows of windowSize consecutive events. A window
 * counts when it holds no show and every capping check in it falls within windowMillis of its
 * first capping check. Each group with at least one such window yields an evidence row whose count
 * is the number of matching windows; the issue is a warning and is null when no group matches.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.infrastructure.analyzer

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.analyzer.CheckEvaluator
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.AdShownEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.HealthCheckEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.IsAdSpaceCappedCheckedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueEvidence
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueSeverity
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueState

internal class IsCappedPollingEvaluator(
    private val windowSize: Int = 8,
    private val windowMillis: Long = 10_000L,
) : CheckEvaluator {
    override val id: String = checkId

    companion object {
        private const val checkId = "is_capped_polling"
    }

    /**
     * Data class equality makes events with the same ad space and ad type share a group; a null ad
     * space forms its own group and is shown as "(null)".
     */
    private data class GroupId(val adSpace: String?, val adType: AdType)

    override fun evaluate(events: List<HealthCheckEvent>): HealthCheckIssueState? {
        /**
         * groupBy keeps each group's events in their original list order, which the windows below
         * rely on.
         */
        val groupedCapped =
            events
                .mapNotNull { event ->
                    when (event) {
                        is IsAdSpaceCappedCheckedEvent -> GroupId(event.adSpace, event.adType) to event
                        is AdShownEvent -> GroupId(event.adSpace, event.adType) to event
                        else -> null
                    }
                }.filterNot { (groupKey, _) ->
                    groupKey.adType == AdType.BANNER || groupKey.adType == AdType.NATIVE
                }.groupBy({ it.first }, { it.second })

        val evidence =
            groupedCapped.mapNotNull { (groupKey, events) ->
                val adSpaceName = groupKey.adSpace ?: "(null)"
                val adType = groupKey.adType
                var matchingWindowCount = 0
                val matchingPlacements = mutableSetOf<String?>()

                // Windows slide by one event, so they overlap: a group of 10 events with
                // windowSize 8 gives windows starting at 0, 1 and 2, and one long burst can count
                // several times.
                val windows =
                    if (events.size < windowSize) {
                        emptyList()
                    } else {
                        (0..(events.size - windowSize)).map { start ->
                            events.subList(start, start + windowSize)
                        }
                    }

                windows.forEach { window ->
                    var firstCappedAt: Long? = null
                    var hasShown = false
                    var exceedsInterval = false
                    // A window counts only if it has no show and all capped checks lie within windowMillis of the first one
                    window.forEach { event ->
                        when (event) {
                            is IsAdSpaceCappedCheckedEvent -> {
                                // Every later capping check is compared with the first one in the
                                // window, not with its neighbour: with the first at 0 ms, a check
                                // at 10,001 ms exceeds the default 10,000, while one at exactly
                                // 10,000 does not.
                                val cappedAt = firstCappedAt
                                if (cappedAt == null) {
                                    firstCappedAt = event.timestamp
                                } else if (event.timestamp - cappedAt > windowMillis) {
                                    exceedsInterval = true
                                }
                            }
                            is AdShownEvent -> {
                                hasShown = true
                            }
                        }
                    }

                    // A single show anywhere in the window disqualifies it, however tight the
                    // capping checks are.
                    if (!hasShown && !exceedsInterval) {
                        matchingWindowCount += 1
                        window.forEach { event ->
                            matchingPlacements.add((event as? AdShownEvent)?.placementId)
                        }
                    }
                }

                if (matchingWindowCount > 0) {
                    HealthCheckIssueEvidence(
                        count = matchingWindowCount,
                        info =
                            mapOf(
                                "adSpace" to adSpaceName,
                                "adType" to adType.longName,
                                "placements" to matchingPlacements.map { it ?: "(null)" }.toSet().joinToString(", "),
                            ),
                    )
                } else {
                    null
                }
            }

        /**
         * Groups without a matching window were mapped to null and dropped by mapNotNull, so an
         * empty list means no group matched.
         */
        if (evidence.isEmpty()) return null

        return HealthCheckIssueState(
            id = id,
            severity = HealthCheckIssueSeverity.WARNING,
            title = "isAdSpaceCapped Polling Detected",
            description = "Avoid spamming isAdSpaceCapped; check capping close to show attempts instead of polling continuously.",
            evidence = evidence,
        )
    }
}
