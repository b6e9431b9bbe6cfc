/*
 * Flags tracked events that arrive before SDK initialization completes, grouping them by event
 * name into one WARNING health-check issue. evaluate walks the event list in order: the first
 * InitCompletedEvent fixes the cutoff timestamp, and each EventTrackedEvent that is earlier than
 * the cutoff, or that is seen while no cutoff exists yet, is counted under its name. The cutoff
 * lives in a field, so it persists across evaluate calls on the same instance and is only ever set
 * once.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.infrastructure.analyzer

import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.analyzer.CheckEvaluator
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.EventTrackedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.HealthCheckEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.InitCompletedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueEvidence
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueSeverity
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueState

class EventsBeforeInitCompletionEvaluator internal constructor() : CheckEvaluator {
    /**
     * There is one entry per event name. properties come from the first occurrence met in list
     * order, while firstSeen keeps the smallest timestamp seen.
     */
    private data class Violation(val name: String, val count: Int, val firstSeen: Long, val properties: Map<String, Any>?)

    override val id: String = "events_before_init_completion"

    private var initCompletedAt: Long? = null

    override fun evaluate(events: List<HealthCheckEvent>): HealthCheckIssueState? {
        val violatingEvents = mutableMapOf<String, Violation>()

        events.forEach { evt ->
            when (evt) {
                is InitCompletedEvent -> {
                    if (initCompletedAt == null) {
                        initCompletedAt = evt.timestamp
                    }
                }
                is EventTrackedEvent -> {
                    // With no cutoff yet, every tracked event counts. With a cutoff of 100, an
                    // event at 99 counts and one at 100 does not. Because the cutoff is set during
                    // the walk, an event listed before the InitCompletedEvent counts even if its
                    // timestamp is later.
                    val isBeforeInit = initCompletedAt?.let { evt.timestamp < it } ?: true

                    if (isBeforeInit) {
                        val existing = violatingEvents[evt.name]
                        violatingEvents[evt.name] = existing?.copy(
                            count = existing.count + 1,
                            firstSeen = minOf(existing.firstSeen, evt.timestamp),
                        ) ?: Violation(
                            name = evt.name,
                            count = 1,
                            firstSeen = evt.timestamp,
                            properties = evt.properties,
                        )
                    }
                }
                else -> Unit
            }
        }

        // No violations means no issue, so the caller gets null.
        if (violatingEvents.isEmpty()) return null

        return HealthCheckIssueState(
            id = id,
            severity = HealthCheckIssueSeverity.WARNING,
            title = "Event Tracked Before Initialization",
            description = "Avoid tracking events before the SDK is fully initialized. Wait for init completion to ensure events are correctly attributed.",
            evidence = violatingEvents.values
                .sortedBy { it.firstSeen }
                .map { violation ->
                    HealthCheckIssueEvidence(
                        count = violation.count,
                        info = buildMap {
                            // Each evidence entry carries the event name, plus the properties only
                            // when the first occurrence had any.
                            put("event", violation.name)
                            violation.properties?.let { properties ->
                                put("properties", properties)
                            }
                        },
                    )
                },
        )
    }
}
