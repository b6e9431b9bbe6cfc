/*
 * Decides on each resolve call whether health checks run and in what form, and publishes the
 * result as a HealthCheckGateState that starts as Pending. The decision combines the test-device
 * and test-mode flags, whether the app is debuggable, and four XMediatorToggles switches. A
 * disabled result also wipes the repository, and getGateState gives observers a read-only view.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.gate;

import android.app.Application;

import com.drabenex.xmediator.core.utils.XMediatorToggles;
import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.report.DefaultHealthCheckReportServiceKt;
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckRepository;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.FlowKt;

public final class HealthCheckGateResolver {

    @NotNull
    public final HealthCheckRepository repository;
    /**
     * Holds the current gate value: setEnabled and setDisabled replace it, and resolve reads it
     * for its log line.
     */
    @NotNull
    public final MutableStateFlow<HealthCheckGateState> _gateState;

    public HealthCheckGateResolver(@NotNull HealthCheckRepository healthCheckRepository) {
        healthCheckRepository.getClass();
        this.repository = healthCheckRepository;
        this._gateState = StateFlowKt.MutableStateFlow(HealthCheckGateState.Pending.INSTANCE);
    }

    @NotNull
    public final StateFlow<HealthCheckGateState> getGateState() {
        return FlowKt.asStateFlow(this._gateState);
    }

    public final void resolve(@NotNull Application application, boolean isTestDevice, boolean isTestMode) {
        application.getClass();
        // Bit 2 of ApplicationInfo.flags is FLAG_DEBUGGABLE, so this is true only for debuggable
        // builds.
        boolean isDebugBuild = (application.getApplicationInfo().flags & 2 /*ApplicationInfo.FLAG_DEBUGGABLE*/) != 0;

        // Example: a release build on a non-test device with test mode off gives useHealthCheck
        // false. Analysis then runs only if its toggle is on, and the debugging suite stays off
        // whatever its toggle says.
        boolean useHealthCheck = isTestDevice || isTestMode || isDebugBuild;
        boolean useHealthCheckAnalysis = XMediatorToggles.INSTANCE.isHealthCheckAnalysisEnabled$com_weldedor_android_xmediator_core() || useHealthCheck;
        boolean useDebuggingSuite = XMediatorToggles.INSTANCE.isHealthCheckDebuggingSuiteEnabled$com_weldedor_android_xmediator_core() && useHealthCheck;

        // Both the master toggle and the analysis condition must hold. Enabled then always carries
        // true for analysis, plus the suite flag and the auto-badge toggle. Otherwise the state
        // becomes Disabled and the stored data is cleared.
        if (XMediatorToggles.INSTANCE.isHealthCheckEnabled$com_weldedor_android_xmediator_core() && useHealthCheckAnalysis) {
            setEnabled(useHealthCheckAnalysis, useDebuggingSuite, XMediatorToggles.INSTANCE.isHealthCheckAutoBadgeEnabled$com_weldedor_android_xmediator_core());
        } else {
            setDisabled();
            this.repository.clear();
        }

        // The message is built inside a lambda, so it is assembled only when the logger invokes
        // it; it reports the state just set.
        XMediatorLogger.INSTANCE.info_brL6HTI(DefaultHealthCheckReportServiceKt.getHealthCheck(Category.Companion), () ->
                "HealthCheck gate resolved: " + this._gateState.getValue() +
                ", test device: " + isTestDevice +
                ", test mode: " + isTestMode +
                ", debug build: " + isDebugBuild
        );
    }

    public final void setEnabled(boolean isAnalysisEnabled, boolean isUsingDebuggingSuite, boolean autoBadgeEnabled) {
        this._gateState.setValue(new HealthCheckGateState.Enabled(isAnalysisEnabled, isUsingDebuggingSuite, autoBadgeEnabled));
    }

    public final void setDisabled() {
        this._gateState.setValue(HealthCheckGateState.Disabled.INSTANCE);
    }

}
