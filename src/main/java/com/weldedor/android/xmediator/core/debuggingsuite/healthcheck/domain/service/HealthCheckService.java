/*
 * Exposes the overall health-check state, whether checks are enabled, and the auto-badge choice
 * and its visibility as observable values. It has a setter for the auto-badge preference with the
 * same shape as HealthCheckSettingsRepository.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.service;

import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.gate.HealthCheckState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlin.Unit;

public interface HealthCheckService {

    @NotNull
    Flow<HealthCheckState> observeState();

    @NotNull
    Flow<Boolean> isHealthCheckEnabled();

    @NotNull
    Flow<Boolean> isAutoBadgeEnabledByUser();

    @Nullable
    Object setAutoBadgeEnabledByUser(boolean enabled, @NotNull Continuation<? super Unit> continuation);

    @NotNull
    Flow<Boolean> isAutoBadgeOptionVisible();
}
