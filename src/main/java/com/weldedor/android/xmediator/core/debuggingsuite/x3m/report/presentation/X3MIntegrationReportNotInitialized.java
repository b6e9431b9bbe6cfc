/*
 * Serves the integration report while the SDK is not initialized: the network stream is built
 * around the SdkNotInitialized value, the share stream comes from FlowKt.emptyFlow(), and both actions do
 * nothing.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.x3m.report.presentation;

import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.NetworkInfo;
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.ShareInfo;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class X3MIntegrationReportNotInitialized implements IntegrationReportContract {

    @NotNull
    public final Flow<NetworkInfo> networkInfo = FlowKt.flowOf(NetworkInfo.SdkNotInitialized.INSTANCE);

    @NotNull
    public final Flow<ShareInfo> shareInfo = FlowKt.emptyFlow();

    @Override
    @NotNull
    public Flow<NetworkInfo> getNetworkInfo() {
        return this.networkInfo;
    }

    @Override
    @NotNull
    public Flow<ShareInfo> getShareInfo() {
        return this.shareInfo;
    }

    /**
     * The share click has no effect in this state.
     */
    @Override
    public void onShareClicked() {
    }

    @Override
    public void onCleared() {
    }
}
