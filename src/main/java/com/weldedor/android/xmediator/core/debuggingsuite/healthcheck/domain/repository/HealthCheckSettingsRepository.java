/*
 * Stores the user's own auto-badge choice, readable as a stream and written through a setter that
 * takes a continuation and returns a nullable Object.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.StateFlow;
import kotlin.Unit;

public interface HealthCheckSettingsRepository {

    @NotNull
    StateFlow<Boolean> getAutoBadgeEnabledByUser();

    @Nullable
    Object setAutoBadgeEnabledByUser(boolean enabled, @NotNull Continuation<? super Unit> continuation);
}
