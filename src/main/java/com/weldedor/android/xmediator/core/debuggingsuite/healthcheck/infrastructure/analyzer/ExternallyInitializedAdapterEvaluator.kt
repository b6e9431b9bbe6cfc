/*
 * Reports adapters that signalled they were already initialized, as a single CRITICAL health-check
 * issue. evaluate scans the list for AdapterAlreadyInitializedEvent entries and ignores every
 * other type. It groups them by adapter name into a count and the earliest timestamp. It keeps no
 * state between calls, so each result depends only on the list passed in.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.infrastructure.analyzer

import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.analyzer.CheckEvaluator
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.AdapterAlreadyInitializedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.HealthCheckEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueEvidence
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueSeverity
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueState

class ExternallyInitializedAdapterEvaluator internal constructor() : CheckEvaluator {
    override val id: String = "adapter_externally_initialized"

    /**
     * Per-adapter tally, in which firstSeen is the minimum timestamp rather than the first in list
     * order.
     */
    private data class AdapterViolation(
        val name: String,
        val count: Int,
        val firstSeen: Long,
    )

    override fun evaluate(events: List<HealthCheckEvent>): HealthCheckIssueState? {
        val violatingAdapters = mutableMapOf<String, AdapterViolation>()

        events.forEach { evt ->
            if (evt is AdapterAlreadyInitializedEvent) {
                val existing = violatingAdapters[evt.name]
                // A first sighting starts at count 1. Each repeat adds 1 and keeps the smaller
                // timestamp, so timestamps 50 then 30 give count 2 and firstSeen 30.
                if (existing == null) {
                    violatingAdapters[evt.name] = AdapterViolation(
                        name = evt.name,
                        count = 1,
                        firstSeen = evt.timestamp,
                    )
                } else {
                    violatingAdapters[evt.name] = existing.copy(
                        count = existing.count + 1,
                        firstSeen = minOf(existing.firstSeen, evt.timestamp),
                    )
                }
            }
        }

        /**
         * Null when no adapter reported, meaning the check passes.
         */
        if (violatingAdapters.isEmpty()) return null

        /**
         * Evidence is ordered by firstSeen, and each entry exposes the adapter name and that
         * timestamp under fixed keys.
         */
        return HealthCheckIssueState(
            id = id,
            severity = HealthCheckIssueSeverity.CRITICAL,
            title = "Adapter Initialized Before XMediator",
            description = "One or more mediation/network adapters were initialized before XMediator's initialization. " +
                "This can cause undefined behavior and should be avoided. Let XMediator initialize other mediation SDKs directly.",
            evidence = violatingAdapters.values
                .sortedBy { it.firstSeen }
                .map { adapter ->
                    HealthCheckIssueEvidence(
                        count = adapter.count,
                        info = mapOf(
                            "adapter" to adapter.name,
                            "firstSeen" to adapter.firstSeen,
                        ),
                    )
                },
        )
    }
}
