/*
 * Serves the app-info screen before the SDK is ready: it shows a single no-data state and never
 * produces anything to share.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.appinfo.presentation;

import com.weldedor.android.xmediator.core.debuggingsuite.loomit.appinfo.domain.ShareAppInfo;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class AppInfoNotInitialized implements AppInfoContract {
    /**
     * flowOf emits the no-data value once and completes, so the screen renders a placeholder
     * instead of waiting.
     */
    @NotNull
    public final Flow<AppInfoUI> appInfoUi = FlowKt.flowOf(AppInfoUI.Companion.noData$com_weldedor_android_xmediator_core());
    /**
     * Empty, so a share collector never fires, even after onShareClicked.
     */
    @NotNull
    public final Flow<ShareAppInfo> shareAppInfo = FlowKt.emptyFlow();

    @Override
    @NotNull
    public Flow<AppInfoUI> getAppInfoUI() {
        return this.appInfoUi;
    }

    @Override @NotNull public Flow<ShareAppInfo> getShareAppInfo() {
        return this.shareAppInfo;
    }

    @Override
    public void onShareClicked() {
        /* no-op when not initialized */
    }

    @Override
    public void onCleared() {
    }
}
