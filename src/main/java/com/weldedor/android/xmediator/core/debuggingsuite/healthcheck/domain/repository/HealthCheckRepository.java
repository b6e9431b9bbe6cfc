/*
 * Defines the store shared by whoever records health-check data and whoever reads it. Events are
 * appended and read back as a list. Issue states live in a map keyed by id that can be read
 * directly or observed. Clear wipes the stored data, and getInitFailed exposes the init-failed
 * condition as its own stream.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository;

import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.HealthCheckEvent;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.flow.StateFlow;

/**
Contract for storing and observing health-check data.

Implementations give access to the recorded events and the [HealthCheckIssueState] entries.
*/
public interface HealthCheckRepository {

    /**
     * Returns the health-check events recorded so far.
     *
     * @return List of [HealthCheckEvent] items.
     */
    @NotNull
    List<HealthCheckEvent> getEvents();

    /**
     * Appends [event] to the recorded events.
     *
     * @param event Event captured through the health-check systems.
     */
    void appendEvent(@NotNull HealthCheckEvent event);

    /**
     * Updates the known issue states using [issues].
     *
     * @param issues Collection of [HealthCheckIssueState].
     * @return Map of issue states after the update.
     */
    @NotNull
    Map<String, HealthCheckIssueState> updateIssues(@NotNull List<HealthCheckIssueState> issues);

    /**
     * Returns the current issue map.
     */
    @NotNull
    Map<String, HealthCheckIssueState> getIssues();

    /**
     * Stream that emits the issue map.
     */
    @NotNull
    StateFlow<Map<String, HealthCheckIssueState>> observeIssues();

    /**
     * Clears the stored data.
     */
    void clear();

    /**
     * A boolean stream reporting whether initialization failed, kept apart from the issue map
     * returned by getIssues.
     */
    @NotNull
    StateFlow<Boolean> getInitFailed();
}
