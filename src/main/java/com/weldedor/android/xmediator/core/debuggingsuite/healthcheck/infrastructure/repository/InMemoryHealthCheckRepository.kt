/*
 * Holds health-check events in a list capped at capacity, issue states in a map keyed by id, and
 * an init-failed flag, each in its own MutableStateFlow. appendEvent adds events, dropping the
 * oldest when the list is full, and raises the flag on an InitFailedEvent. updateIssues merges
 * states by id in a compare-and-set retry loop, and clear resets all three values. The getters
 * return the current snapshot without copying it.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.infrastructure.repository

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.HealthCheckEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.InitFailedEvent
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueState
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * In-memory ring buffer storing HealthCheck events with a fixed maximum capacity.
 *
 * Thread-safe via [MutableStateFlow] compare-and-set operations.
 *
 * @param capacity Maximum number of events to retain. Must be > 0.
 */
class InMemoryHealthCheckRepository(
    private val capacity: Int = 500,
) : HealthCheckRepository {

    init {
        // With zero, the else branch would still keep one event on each append, so the cap would
        // not hold.
        require(capacity > 0) { "Event capacity must be greater than zero" }
    }

    private val events = MutableStateFlow<List<HealthCheckEvent>>(emptyList())
    private val mutableIssues = MutableStateFlow<Map<String, HealthCheckIssueState>>(emptyMap())
    private val mutableInitFailed = MutableStateFlow(false)

    override fun observeIssues(): StateFlow<Map<String, HealthCheckIssueState>> = mutableIssues.asStateFlow()

    override fun getInitFailed(): StateFlow<Boolean> = mutableInitFailed.asStateFlow()

    override fun appendEvent(event: HealthCheckEvent) {
        // update reruns this lambda if another thread changed the list first, so the eviction log
        // can fire more than once for a single append.
        events.update { currentEvents ->
            if (currentEvents.size < capacity) {
                currentEvents + event
            } else {
                XMediatorLogger.debug(Category.healthCheck) {
                    "HealthCheck removed event because of max capacity: ${currentEvents.firstOrNull()}"
                }
                // With capacity 500 and 500 stored events, the oldest is dropped and the new one
                // goes last, so the list stays at 500 in arrival order.
                currentEvents.drop(1) + event
            }
        }
        // The flag is separate from the list, so evicting the InitFailedEvent leaves it true; only
        // clear resets it.
        if (event is InitFailedEvent) {
            mutableInitFailed.value = true
        }
        XMediatorLogger.debug(Category.healthCheck) { "HealthCheck event appended (events: ${events.value.size})" }
    }

    override fun clear() {
        // These three writes are separate, so a reader running at the same time can see some
        // values reset and others not.
        events.value = emptyList()
        mutableIssues.value = emptyMap()
        mutableInitFailed.value = false
        XMediatorLogger.debug(Category.healthCheck) { "HealthCheck repository cleared" }
    }

    override fun getEvents(): List<HealthCheckEvent> = events.value

    override fun getIssues(): Map<String, HealthCheckIssueState> = mutableIssues.value

    override fun updateIssues(updates: List<HealthCheckIssueState>): Map<String, HealthCheckIssueState> {
        // An empty batch returns the current map without logging or writing.
        if (updates.isEmpty()) {
            return mutableIssues.value
        }
        XMediatorLogger.debug(Category.healthCheck) { "Updating health check issues: ${updates.size}" }

        while (true) {
            val current = mutableIssues.value
            val mutable = current.toMutableMap()
            // Existing ids are overwritten and other ids are kept; if the batch repeats an id, its
            // last entry wins.
            updates.forEach { mutable[it.id] = it }
            // The swap fails if another writer replaced the map since it was read, and the loop
            // then rebuilds from the newer map so no update is lost.
            if (mutableIssues.compareAndSet(current, mutable)) {
                XMediatorLogger.info(Category.healthCheck) { "HealthCheck issues updated to: ${mutable.size}" }
                return mutable
            }
        }
    }
}
