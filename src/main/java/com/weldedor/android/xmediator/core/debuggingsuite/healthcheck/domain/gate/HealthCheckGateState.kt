package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.gate

/**
 * Represents the enablement state of the health check feature.
 */
sealed interface HealthCheckGateState {
    /**
     * The state has not been resolved yet.
     */
    data object Pending : HealthCheckGateState

    /**
     * The health check feature is disabled.
     */
    data object Disabled : HealthCheckGateState

    /**
     * The health check feature is enabled with its sub-flag states.
     *
     * @param analysisEnabled whether health check analysis is enabled.
     * @param debuggingSuiteEnabled whether the debugging suite is enabled.
     * @param autoBadgeEnabled whether automatic health check badging is enabled.
     */
    data class Enabled(
        val analysisEnabled: Boolean,
        val debuggingSuiteEnabled: Boolean,
        val autoBadgeEnabled: Boolean
    ) : HealthCheckGateState
}
