/*
 * Defines the integration-report presenter: a stream of mediation rows, a lookup of one row by a
 * string key, an SDK initialization-status stream, a share-payload stream with its click action,
 * and teardown.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.presentation;

import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.ShareInfo;
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.InitializationStatus;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlinx.coroutines.flow.Flow;

public interface LoomitIntegrationReportContract {

    @NotNull
    Flow<List<MediationInfoUI>> getMediationInfo();

    @Nullable
    MediationInfoUI getMediationInfo(@NotNull String str);

    @NotNull
    Flow<InitializationStatus> getInitializationStatus();

    @NotNull
    Flow<ShareInfo> getShareInfo();

    void onShareClicked();

    void onCleared();
}
