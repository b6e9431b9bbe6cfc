/*
 * Implements HealthCheckContract with holders built once, from fixed values, when the object is
 * created. Callers can therefore observe every getter and call every action without null checks.
 * Each getter returns the same field instance on every call. Because every action is a no-op,
 * nothing in this class ever changes the values those holders start with.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation;

import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.HealthCheckShareInfo;
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.gate.HealthCheckState;
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model.HealthCheckSummaryUi;
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model.HealthCheckUiState;
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model.IssueSection;

import org.jetbrains.annotations.NotNull;

import unnamed.je6;
import unnamed.ue6;

/**
 * Stub implementation of [HealthCheckContract] that exposes fixed default
 * states and ignores every user action.
 */
public final class HealthCheckNotInitialized implements HealthCheckContract {

    /**
     * Starting from HealthCheckUiState.Companion.empty() gives observers a defined state to render
     * instead of null.
     */
    @NotNull
    public final je6<HealthCheckUiState> uiState = ue6.N0(HealthCheckUiState.Companion.empty());

    /**
     * A Success summary with all three counts at zero makes the unchecked state read as zero
     * findings rather than as a failure.
     */
    @NotNull
    public final je6<HealthCheckSummaryUi> healthCheckSummary = ue6.N0(new HealthCheckSummaryUi.Success(0, 0, 0));

    /**
     * Share info is derived once through HealthCheckShareInfo.Companion.from, using a fresh
     * HealthCheckState.Ready instance.
     */
    @NotNull
    public final je6<HealthCheckShareInfo> shareInfo =
            ue6.N0(
                    HealthCheckShareInfo.Companion.from(
                            new HealthCheckState.Ready()
                    )
            );

    /**
     * The health check is reported as disabled and the auto-badge option as hidden.
     */
    @NotNull
    public final je6<Boolean> isHealthCheckEnabled = ue6.N0(false);

    @NotNull
    public final je6<Boolean> isAutoBadgeOptionVisible = ue6.N0(false);

    /**
     * Unlike the two flags above, this one starts as true, so a reader sees the user's auto-badge
     * choice as on even though the option itself is reported as hidden.
     */
    @NotNull
    public final je6<Boolean> isAutoBadgeEnabledByUser = ue6.N0(true);

    @Override
    @NotNull
    public je6<HealthCheckUiState> getUiState() {
        return uiState;
    }

    @Override
    public @NotNull je6<HealthCheckSummaryUi> getHealthCheckSummary() {
        return healthCheckSummary;
    }

    @Override
    @NotNull
    public je6<HealthCheckShareInfo> getShareInfo() {
        return shareInfo;
    }

    @Override
    @NotNull
    public je6<Boolean> isHealthCheckEnabled() {
        return isHealthCheckEnabled;
    }

    @Override
    @NotNull
    public je6<Boolean> isAutoBadgeOptionVisible() {
        return isAutoBadgeOptionVisible;
    }

    @Override
    @NotNull
    public je6<Boolean> isAutoBadgeEnabledByUser() {
        return isAutoBadgeEnabledByUser;
    }

    @Override
    public void onCleared() {
        // No-op: nothing to clean up before initialization.
    }

    @Override
    public void onClicked(@NotNull final IssueSection.Type section) {
        // No-op: ignore clicks until the SDK is initialized.
    }

    @Override
    public void onShareClicked() {
        // No-op: ignore share until the SDK is initialized.
    }

    @Override
    public void onAutoBadgeToggled(final boolean enabled) {
        // No-op: ignore toggle until the SDK is initialized.
    }
}
