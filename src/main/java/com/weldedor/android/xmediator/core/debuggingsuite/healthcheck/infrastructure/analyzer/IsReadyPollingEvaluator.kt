/*
 * Flags placements where isReady is checked repeatedly without an ad being shown or closed.
 * Relevant events are bucketed by placement and ad type in arrival order. Each bucket is then
 * scanned with a sliding run of minLoadCount consecutive events. A run counts when it holds only
 * isReady checks and all of them fall within windowMillis of its first one. Each bucket with at
 * least one such run becomes one evidence entry, and any evidence yields a single warning.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.infrastructure.analyzer

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.analyzer.CheckEvaluator
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.AdClosedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.AdShownEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.HealthCheckEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.IsReadyCheckedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueEvidence
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueSeverity
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueState
import java.util.concurrent.TimeUnit

/**
 * Counts sliding windows of IsReady attempts that never lead to SHOW/CLOSE.
 */
internal class IsReadyPollingEvaluator(
    private val minLoadCount: Int = 8,
    private val windowMillis: Long = TimeUnit.SECONDS.toMillis(10),
) : CheckEvaluator {
    /**
     * Reported as the id of the returned issue state.
     */
    override val id: String = "is_ready_polling"

    override fun evaluate(events: List<HealthCheckEvent>): HealthCheckIssueState? {
        // Buckets keep the input order of events, which the consecutive-run scan below relies on.
        val grouped = mutableMapOf<GroupId, MutableList<HealthCheckEvent>>()
        events.forEach { event ->
            val groupId =
                when (event) {
                    is IsReadyCheckedEvent -> GroupId(event.placementId, event.adType)
                    is AdShownEvent -> GroupId(event.placementId, event.adType)
                    is AdClosedEvent -> GroupId(event.placementId, event.adType)
                    else -> null
                }
            // Events of any other type get a null key and are dropped, so they neither start nor
            // break a run.
            groupId?.let { grouped.getOrPut(it) { mutableListOf() }.add(event) }
        }

        val evidence =
            grouped.mapNotNull { (group, groupEvents) ->
                val windows =
                    if (groupEvents.size < minLoadCount) {
                        // A bucket with fewer than minLoadCount events cannot hold a full run, and
                        // skipping it keeps the index range below from going negative.
                        emptyList()
                    } else {
                        (0..groupEvents.size - minLoadCount)
                            .filter { index ->
                                val slice = groupEvents.subList(index, index + minLoadCount)
                                // A single show or close event anywhere in the run disqualifies
                                // it.
                                val withinWindow =
                                    slice.all { event ->
                                        when (event) {
                                            is IsReadyCheckedEvent -> true
                                            is AdShownEvent, is AdClosedEvent -> false
                                            else -> true
                                        }
                                    }
                                if (withinWindow) {
                                    // The span is measured from the run's first event only. With
                                    // the defaults, 8 checks at 0, 1000, …, 7000 ms qualify, but a
                                    // last check at 10001 ms would not.
                                    val firstTimestamp = slice.first().timestamp
                                    slice.all { it.timestamp - firstTimestamp <= windowMillis }
                                } else {
                                    false
                                }
                            }
                    }

                if (windows.isEmpty()) {
                    null
                } else {
                    // Runs overlap, so count is the number of qualifying start positions. For
                    // example, 10 back-to-back checks within 10 s with minLoadCount 8 give starts
                    // 0, 1 and 2, a count of 3. A null placement is shown as "(null)".
                    HealthCheckIssueEvidence(
                        count = windows.size,
                        info =
                            mapOf(
                                "placementId" to (group.placementId ?: "(null)"),
                                "adType" to group.adType.longName,
                            ),
                    )
                }
            }

        // No bucket produced a run, so no issue is reported.
        if (evidence.isEmpty()) return null
        return HealthCheckIssueState(
            id = id,
            severity = HealthCheckIssueSeverity.WARNING,
            title = "isReady Polling Detected",
            description = "Avoid spamming isReady; rely on listeners to know when ads are ready.",
            evidence = evidence,
        )
    }

    /**
     * This is the bucket key. As a data class it compares by value, so events with equal placement
     * and ad type share a list, and a null placementId forms its own bucket.
     */
    data class GroupId(
        val placementId: String?,
        val adType: AdType,
    )
}
