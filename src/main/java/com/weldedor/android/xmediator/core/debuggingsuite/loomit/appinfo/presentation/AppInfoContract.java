/*
 * Defines the app-info screen's presenter: streams of the displayed info and of share payloads, a
 * share-click action and a teardown hook.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.appinfo.presentation;

import com.weldedor.android.xmediator.core.debuggingsuite.loomit.appinfo.domain.ShareAppInfo;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.flow.Flow;

public interface AppInfoContract {

    @NotNull
    Flow<AppInfoUI> getAppInfoUI();

    @NotNull
    Flow<ShareAppInfo> getShareAppInfo();

    void onShareClicked();

    void onCleared();
}
