/*
 * Warns when user properties change while SDK initialization is in progress. One pass over the
 * events records the latest InitStartedEvent time, the first completion or failure time, and every
 * property change. Both times are stored on the evaluator and survive between evaluate calls.
 * Changes from the start time up to, but not including, the end time are gathered into a single
 * evidence entry.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.infrastructure.analyzer

import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.analyzer.CheckEvaluator
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.HealthCheckEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.InitCompletedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.InitFailedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.InitStartedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.UserPropertiesChangedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueEvidence
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueSeverity
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueState

/**
 * Detects when user properties are being changed during SDK initialization.
 *
 * This validator checks if any user property modifications occur between
 * InitStartedEvent and InitCompletedEvent (or InitFailedEvent), which should be avoided to ensure
 * consistent SDK behavior.
 */
internal class PropertiesDuringInitEvaluator : CheckEvaluator {
    override val id: String = "properties_during_init"
    /**
     * Overwritten by every InitStartedEvent, so the last start seen defines the window.
     */
    private var initStartedAt: Long? = null
    /**
     * Only the first completion or failure is kept, whether it came in this call or an earlier
     * one.
     */
    private var initEndedAt: Long? = null

    override fun evaluate(events: List<HealthCheckEvent>): HealthCheckIssueState? {
        val propertyChanges = mutableListOf<UserPropertiesChangedEvent>()

        for (event in events) {
            when (event) {
                is InitStartedEvent -> {
                    initStartedAt = event.timestamp
                }

                is InitCompletedEvent, is InitFailedEvent -> {
                    if (initEndedAt == null) {
                        initEndedAt = event.timestamp
                    }
                }

                is UserPropertiesChangedEvent -> {
                    // All changes are collected before filtering, because the window bounds are
                    // only known once the whole list has been read.
                    propertyChanges.add(event)
                }
            }
        }

        // Changes count from init start until init end, or without an upper bound if init has not ended
        val startedAt = initStartedAt ?: return null
        // With no recorded start the method has already returned null. A null end leaves the
        // window open-ended.
        val endedAt = initEndedAt

        // Start is inclusive and end is exclusive. With start 1000 and end 2000, changes at 999,
        // 1000, 1500 and 2000 yield only 1000 and 1500. With no end yet, every change from 1000 on
        // counts.
        val violations =
            propertyChanges.filter { event ->
                (endedAt == null || event.timestamp < endedAt) &&
                    event.timestamp >= startedAt
            }

        // A recorded start with no change inside its window also reports nothing.
        if (violations.isEmpty()) {
            return null
        }

        return HealthCheckIssueState(
            id = id,
            severity = HealthCheckIssueSeverity.WARNING,
            title = "Properties Changed During Initialization",
            description = "Avoid changing user properties during SDK initialization. Wait for init completion to ensure properties are correctly applied.",
            evidence =
                listOf(
                    HealthCheckIssueEvidence(
                        count = violations.size,
                        info =
                            buildMap {
                                // First and last follow list order, not the smallest and largest
                                // timestamps.
                                put("firstSeen", violations.first().timestamp)
                                put("lastSeen", violations.last().timestamp)
                                // User id and custom properties come only from the first violating
                                // change, and each is left out of the map when null.
                                violations.first().userId?.let { put("userId", it) }
                                violations.first().customProperties?.let { put("customProperties", it) }
                            },
                    ),
                ),
        )
    }
}
