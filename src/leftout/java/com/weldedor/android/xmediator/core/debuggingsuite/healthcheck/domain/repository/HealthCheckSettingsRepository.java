/*
 * Stores the user's own auto-badge choice, readable as a stream and written through a setter that
 * takes a continuation and returns a nullable Object.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.d73;
import unnamed.jsf;
import unnamed.vjh;

public interface HealthCheckSettingsRepository {

    @NotNull
    jsf<Boolean> getAutoBadgeEnabledByUser();

    @Nullable
    Object setAutoBadgeEnabledByUser(boolean enabled, @NotNull d73<? super vjh> continuation);
}
