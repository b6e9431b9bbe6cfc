/*
 * Declares what the health-check presentation layer exposes and the actions it accepts. Callers
 * observe six Flow holders: the UI state, the summary, the share data and three Boolean flags. They
 * report user input back through the toggle, section-click and share callbacks, and signal
 * teardown through onCleared. HealthCheckNotInitialized is an implementation that ignores every
 * action.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation;

import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.HealthCheckShareInfo;
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model.HealthCheckSummaryUi;
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model.HealthCheckUiState;
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model.IssueSection;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.flow.Flow;

/**
 * Contract of the HealthCheck presenter: the state holders it exposes,
 * including the visibility flags, and the user actions it handles.
 */
public interface HealthCheckContract {
    @NotNull
    Flow<HealthCheckUiState> getUiState();

    @NotNull
    Flow<HealthCheckSummaryUi> getHealthCheckSummary();

    @NotNull
    Flow<HealthCheckShareInfo> getShareInfo();

    @NotNull
    Flow<Boolean> isHealthCheckEnabled();

    @NotNull
    Flow<Boolean> isAutoBadgeOptionVisible();

    @NotNull
    Flow<Boolean> isAutoBadgeEnabledByUser();

    void onAutoBadgeToggled(boolean enabled);

    void onCleared();

    /**
     * section says which IssueSection.Type the user chose and must not be null.
     */
    void onClicked(@NotNull IssueSection.Type section);

    void onShareClicked();
}
