/*
 * Turns the gate resolver's gate state, the issue repository and the settings repository into
 * flows for a health-check screen. Each gate-derived flow maps every gate emission to a boolean,
 * with Pending and Disabled always counted as off, and drops consecutive repeats. observeState
 * joins gate, issues and init-failure flows with combine, so it emits nothing until all three have
 * emitted once. The user's auto-badge choice is read from and written to the settings repository
 * unchanged.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.service

import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.gate.HealthCheckGateResolver
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.gate.HealthCheckGateState
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.gate.HealthCheckState
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckRepository
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckSettingsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * badgeToggle is a function rather than a value, so it can be swapped out in construction and is
 * re-read on every gate emission.
 */
class DefaultHealthCheckService(
    private val repository: HealthCheckRepository,
    private val gateResolver: HealthCheckGateResolver,
    private val settingsRepository: HealthCheckSettingsRepository,
    private val badgeToggle: () -> Boolean = { XMediatorToggles.isHealthCheckBadgeToggleEnabled },
) : HealthCheckService {
    override fun isHealthCheckEnabled(): Flow<Boolean> =
        gateResolver.gateState.map { gate ->
            when (gate) {
                is HealthCheckGateState.Enabled -> gate.debuggingSuiteEnabled
                HealthCheckGateState.Pending,
                HealthCheckGateState.Disabled,
                -> false
            }
        }.distinctUntilChanged()

    // All three conditions must hold; badgeToggle is evaluated only when the gate emits, so a
    // toggle change alone produces no new value.
    override fun isAutoBadgeOptionVisible(): Flow<Boolean> =
        gateResolver.gateState.map { gate ->
            when (gate) {
                is HealthCheckGateState.Enabled ->
                    gate.debuggingSuiteEnabled && gate.autoBadgeEnabled && badgeToggle()
                HealthCheckGateState.Pending,
                HealthCheckGateState.Disabled,
                -> false
            }
        }.distinctUntilChanged()

    override fun isAutoBadgeEnabledByUser(): Flow<Boolean> = settingsRepository.autoBadgeEnabledByUser

    override suspend fun setAutoBadgeEnabledByUser(enabled: Boolean) {
        settingsRepository.setAutoBadgeEnabledByUser(enabled)
    }

    // Every emission from any of the three sources recomputes the state, and distinctUntilChanged
    // drops results equal to the previous one.
    override fun observeState(): Flow<HealthCheckState> =
        combine(gateResolver.gateState, repository.observeIssues(), repository.initFailed) { gate, issues, initFailed ->
            if (gate is HealthCheckGateState.Enabled) {
                HealthCheckState.of(issues, initFailed)
            } else {
                // Outside Enabled, the result is a default Ready state whatever issues or init
                // failure the repository holds.
                HealthCheckState.Ready()
            }
        }.distinctUntilChanged()
}
