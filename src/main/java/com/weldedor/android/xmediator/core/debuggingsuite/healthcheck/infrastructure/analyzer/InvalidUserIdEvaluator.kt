/*
 * Looks through init and user-property events for a user id taken from a fixed set and, if any
 * match, reports one critical issue naming that id. Only the last matching id is kept, and the
 * evidence always has count 1 however many events matched. Returns null when no event carries a
 * listed id.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.infrastructure.analyzer

import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.analyzer.CheckEvaluator
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.HealthCheckEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.InitStartedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.UserPropertiesChangedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueEvidence
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueSeverity
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueState

internal class InvalidUserIdEvaluator : CheckEvaluator {
    override val id: String = "invalid_user_id"

    /**
     * Membership is exact and case-sensitive, which is why several spellings appear as separate
     * entries.
     */
    private val userIds =
        setOf(
            "user_id",
            "User_id",
            "user-id",
            "<your-user-id>",
            "<an-optional-unique-user-id>",
            "UserId",
            "",
        )

    override fun evaluate(events: List<HealthCheckEvent>): HealthCheckIssueState? {
        // Overwritten on every match, so the last matching event in list order wins; a later event
        // with an unlisted or null id does not clear it.
        var detectedUserId: String? = null

        events.forEach { event ->
            when (event) {
                is InitStartedEvent -> {
                    val userId = event.userId
                    if (userId != null && userId in userIds) {
                        detectedUserId = userId
                    }
                }
                is UserPropertiesChangedEvent -> {
                    val userId = event.userId
                    if (userId != null && userId in userIds) {
                        detectedUserId = userId
                    }
                }
                else -> {}
            }
        }

        // Elvis-return exits with null when nothing matched, leaving a non-null id for the issue
        // below.
        val invalidUserId = detectedUserId ?: return null

        return HealthCheckIssueState(
            id = id,
            severity = HealthCheckIssueSeverity.CRITICAL,
            title = "Invalid User ID",
            description =
                "Use a real userId in XMediator.initialize to unlock targeting/segmentation & capping features, " +
                    "or avoid setting a userId at all if you don't have one (use null).",
            evidence =
                listOf(
                    HealthCheckIssueEvidence(
                        count = 1,
                        info = mapOf("userId" to invalidUserId),
                    ),
                ),
        )
    }
}
