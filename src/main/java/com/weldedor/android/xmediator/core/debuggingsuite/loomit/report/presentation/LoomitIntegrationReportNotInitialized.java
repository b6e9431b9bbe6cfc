/*
 * Backs the integration report before the SDK is ready. It announces SdkNotInitialized once, never
 * emits mediation rows or share data, and answers every lookup with null, so the status stream
 * alone drives what the screen shows.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.presentation;

import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.ShareInfo;
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.InitializationStatus;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class LoomitIntegrationReportNotInitialized implements LoomitIntegrationReportContract {
    /**
     * Empty flow: the list view never receives even an empty list.
     */
    @NotNull
    public final Flow<List<MediationInfoUI>> mediationInfoList = FlowKt.emptyFlow();
    @NotNull
    public final Flow<ShareInfo> shareInfo = FlowKt.emptyFlow();
    /**
     * Emits one SdkNotInitialized and completes; this is the only value any stream in this class
     * produces.
     */
    @NotNull
    public final Flow<InitializationStatus> initializationStatus =
            FlowKt.flowOf(InitializationStatus.SdkNotInitialized.INSTANCE);

    @Override
    @NotNull
    public Flow<List<MediationInfoUI>> getMediationInfo() {
        return this.mediationInfoList;
    }

    @Override
    @Nullable
    public MediationInfoUI getMediationInfo(@NotNull String mediationName) {
        // Always null, whatever name is passed.
        return null;
    }

    @Override
    @NotNull
    public Flow<InitializationStatus> getInitializationStatus() {
        return this.initializationStatus;
    }

    @Override
    @NotNull
    public Flow<ShareInfo> getShareInfo() {
        return this.shareInfo;
    }

    @Override
    public void onShareClicked() {
    }

    @Override
    public void onCleared() {
    }
}
