/*
 * Detects bursts of isInitialized checks by sliding a window of windowSize consecutive check
 * timestamps over the event list and counting windows whose first and last timestamps lie within
 * windowMillis. Other event types are ignored. A single informational issue is returned whose one
 * evidence row carries the total window count and no extra info, or null when no window matches.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.infrastructure.analyzer

import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.analyzer.CheckEvaluator
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.HealthCheckEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.IsInitializedCheckedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueEvidence
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueSeverity
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueState

internal class IsInitializedPollingEvaluator(
    private val windowSize: Int = 8,
    private val windowMillis: Long = 10_000L,
) : CheckEvaluator {
    override val id: String = checkId

    companion object {
        private const val checkId = "is_initialized_polling"
    }

    override fun evaluate(events: List<HealthCheckEvent>): HealthCheckIssueState? {
        // Timestamps keep the event list's order; the span check below uses that order rather than
        // sorting.
        val timestamps =
            events
                .mapNotNull { event ->
                    when (event) {
                        is IsInitializedCheckedEvent -> event.timestamp
                        else -> null
                    }
                }

        var matchingWindowCount = 0
        // Fewer checks than windowSize means no windows at all and so no issue; windows slide by
        // one and overlap.
        val windows =
            if (timestamps.size < windowSize) {
                emptyList()
            } else {
                (0..(timestamps.size - windowSize)).map { start ->
                    timestamps.subList(start, start + windowSize)
                }
            }

        windows.forEach { window ->
            val first = window.firstOrNull()
            val last = window.lastOrNull()
            // Example with defaults: eight checks at 0, 1,000, ..., 7,000 ms span 7,000 ms, which
            // is at most 10,000, so the window counts; a ninth at 8,000 ms adds a second
            // overlapping window. With windowSize 0 every window is empty and the null checks keep
            // it from counting.
            if (first != null && last != null && (last - first) <= windowMillis) {
                matchingWindowCount += 1
            }
        }

        // A count of zero yields null instead of an issue.
        if (matchingWindowCount <= 0) return null

        return HealthCheckIssueState(
            id = id,
            severity = HealthCheckIssueSeverity.INFO,
            title = "isInitialized Polling Detected",
            description = "Avoid spamming isInitialized; wait for initialization callback instead of polling continuously.",
            evidence =
                listOf(
                    HealthCheckIssueEvidence(
                        count = matchingWindowCount,
                        info = emptyMap(),
                    ),
                ),
        )
    }
}
