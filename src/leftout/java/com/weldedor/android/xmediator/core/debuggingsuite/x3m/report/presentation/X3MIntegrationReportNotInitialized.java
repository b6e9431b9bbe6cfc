/*
 * Serves the integration report while the SDK is not initialized: the network stream is built
 * around the SdkNotInitialized value, the share stream comes from ue6.p0(), and both actions do
 * nothing.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.x3m.report.presentation;

import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.NetworkInfo;
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.ShareInfo;

import org.jetbrains.annotations.NotNull;

import unnamed.je6;
import unnamed.ue6;

public final class X3MIntegrationReportNotInitialized implements IntegrationReportContract {

    @NotNull
    public final je6<NetworkInfo> networkInfo = ue6.N0(NetworkInfo.SdkNotInitialized.INSTANCE);

    @NotNull
    public final je6<ShareInfo> shareInfo = ue6.p0();

    @Override
    @NotNull
    public je6<NetworkInfo> getNetworkInfo() {
        return this.networkInfo;
    }

    @Override
    @NotNull
    public je6<ShareInfo> getShareInfo() {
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
