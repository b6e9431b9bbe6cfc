/*
 * Describes what an integration report screen needs: streams of network and share information, a
 * handler for the share button, and a teardown call.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.x3m.report.presentation;

import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.NetworkInfo;
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.ShareInfo;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.flow.Flow;

public interface IntegrationReportContract {

    @NotNull
    Flow<NetworkInfo> getNetworkInfo();

    @NotNull
    Flow<ShareInfo> getShareInfo();

    void onShareClicked();

    void onCleared();
}
