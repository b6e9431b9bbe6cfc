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

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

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
    public final Flow<HealthCheckUiState> uiState = FlowKt.flowOf(HealthCheckUiState.Companion.empty());

    /**
     * A Success summary with all three counts at zero makes the unchecked state read as zero
     * findings rather than as a failure.
     */
    @NotNull
    public final Flow<HealthCheckSummaryUi> healthCheckSummary = FlowKt.flowOf(new HealthCheckSummaryUi.Success(0, 0, 0));

    /**
     * Share info is derived once through HealthCheckShareInfo.Companion.from, using a fresh
     * HealthCheckState.Ready instance.
     */
    @NotNull
    public final Flow<HealthCheckShareInfo> shareInfo =
            FlowKt.flowOf(
                    HealthCheckShareInfo.Companion.from(
                            new HealthCheckState.Ready()
                    )
            );

    /**
     * The health check is reported as disabled and the auto-badge option as hidden.
     */
    @NotNull
    public final Flow<Boolean> isHealthCheckEnabled = FlowKt.flowOf(false);

    @NotNull
    public final Flow<Boolean> isAutoBadgeOptionVisible = FlowKt.flowOf(false);

    /**
     * Unlike the two flags above, this one starts as true, so a reader sees the user's auto-badge
     * choice as on even though the option itself is reported as hidden.
     */
    @NotNull
    public final Flow<Boolean> isAutoBadgeEnabledByUser = FlowKt.flowOf(true);

    @Override
    @NotNull
    public Flow<HealthCheckUiState> getUiState() {
        return uiState;
    }

    @Override
    public @NotNull Flow<HealthCheckSummaryUi> getHealthCheckSummary() {
        return healthCheckSummary;
    }

    @Override
    @NotNull
    public Flow<HealthCheckShareInfo> getShareInfo() {
        return shareInfo;
    }

    @Override
    @NotNull
    public Flow<Boolean> isHealthCheckEnabled() {
        return isHealthCheckEnabled;
    }

    @Override
    @NotNull
    public Flow<Boolean> isAutoBadgeOptionVisible() {
        return isAutoBadgeOptionVisible;
    }

    @Override
    @NotNull
    public Flow<Boolean> isAutoBadgeEnabledByUser() {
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
