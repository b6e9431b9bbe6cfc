/*
 * Exposes the overall health-check state, whether checks are enabled, and the auto-badge choice
 * and its visibility as observable values. It has a setter for the auto-badge preference with the
 * same shape as HealthCheckSettingsRepository.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.service;

import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.gate.HealthCheckState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.d73;
import unnamed.je6;
import unnamed.vjh;

public interface HealthCheckService {

    @NotNull
    je6<HealthCheckState> observeState();

    @NotNull
    je6<Boolean> isHealthCheckEnabled();

    @NotNull
    je6<Boolean> isAutoBadgeEnabledByUser();

    @Nullable
    Object setAutoBadgeEnabledByUser(boolean enabled, @NotNull d73<? super vjh> continuation);

    @NotNull
    je6<Boolean> isAutoBadgeOptionVisible();
}
