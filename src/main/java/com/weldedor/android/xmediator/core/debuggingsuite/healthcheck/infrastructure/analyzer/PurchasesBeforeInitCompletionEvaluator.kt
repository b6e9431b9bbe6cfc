/*
 * Flags purchases tracked before the SDK reports initialization as completed. It returns one
 * critical issue with evidence grouped per purchase identifier, or null when no purchase
 * qualifies. Events are walked in list order. The first init-completed timestamp is kept in a
 * field that outlives the call, and each purchase before it, or before any init event is seen, is
 * tallied. Evidence is ordered by each identifier's earliest timestamp.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.infrastructure.analyzer

import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.analyzer.CheckEvaluator
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.HealthCheckEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.InitCompletedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.PurchaseTrackedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueEvidence
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueSeverity
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueState

/** Evaluates purchases tracked before SDK initialization is completed. */
class PurchasesBeforeInitCompletionEvaluator : CheckEvaluator {
    /**
     * Set only by the first InitCompletedEvent and never reset, so an init time stored in one
     * evaluate call also applies to later calls.
     */
    private var initTimestamp: Long? = null

    override fun evaluate(events: List<HealthCheckEvent>): HealthCheckIssueState? {
        val violations = mutableMapOf<String, Violation>()

        events.forEach { event ->
            when (event) {
                is InitCompletedEvent -> initTimestamp = initTimestamp ?: event.timestamp
                is PurchaseTrackedEvent -> {
                    // A null timestamp makes the expression null, which is not false, so purchases
                    // seen before any init event count; with init at 100, a purchase at 50 counts
                    // while ones at 100 or 150 do not.
                    if (initTimestamp?.let { event.timestamp < it } != false) {
                        // Purchases with the same sku, or name when sku is null, merge into one
                        // entry; when both are null they share the "unknown" key.
                        val key = event.sku ?: event.name ?: "unknown"
                        val violation = violations[key]

                        // Repeats change only count and firstSeen; the price stays that of the
                        // first purchase seen for the key.
                        violations[key] = if (violation != null)
                            violation.copy(
                                count = violation.count + 1,
                                firstSeen = minOf(violation.firstSeen, event.timestamp)
                            )
                        else
                            Violation(key, event.price, 1, event.timestamp)
                    }
                }

                else -> Unit // Ignore other events
            }
        }

        return if (violations.isEmpty()) {
            null
        } else {
            HealthCheckIssueState(
                id = id,
                severity = HealthCheckIssueSeverity.CRITICAL,
                title = "Purchase Tracked Before Initialization",
                description = "Avoid tracking purchases before SDK initialization. Wait for init completion to assure purchases are correctly attributed to the correct user.",
                evidence = violations.values.sortedBy(Violation::firstSeen)
                    .map { violation ->
                        HealthCheckIssueEvidence(
                            count = violation.count,
                            info = mapOf(
                                "purchase" to violation.identifier,
                                "price" to violation.price
                            )
                        )
                    }
            )
        }
    }

    override val id = "purchases_before_init_completion"

    /**
     * Per-identifier tally that becomes one evidence entry.
     */
    data class Violation(
        val identifier: String,
        val price: String,
        val count: Int,
        val firstSeen: Long
    )
}
