/*
 * Holds the app info screen's state and share events. On construction it starts collecting
 * GetAppInfo's flow into a state flow, which starts as AppInfoUI.noData(). A share click takes a
 * snapshot of the current state as a ShareAppInfo and emits it on a shared flow. Both coroutines
 * run in the injected scope, so onCleared stops the collection and any emission still pending.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.appinfo.presentation

import kotlin.coroutines.CoroutineContext
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.appinfo.domain.ShareAppInfo
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.action.GetAppInfo
import com.weldedor.android.xmediator.core.internal.DispatcherProvider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

internal class AppInfoViewModel(
    private val getAppInfo: GetAppInfo,
    private val scope: CoroutineScope = CoroutineScope(DispatcherProvider().defaultDispatcher.value as CoroutineContext),
) : AppInfoContract {
    private val uiState = MutableStateFlow(AppInfoUI.noData())
    override fun getAppInfoUI(): Flow<AppInfoUI> = uiState

    /**
     * This shared flow has no replay or buffer. An emit with no collector is dropped, and with
     * collectors it suspends until all of them receive the value.
     */
    private val shareAppInfoEvents = MutableSharedFlow<ShareAppInfo>()
    override fun getShareAppInfo(): Flow<ShareAppInfo> = shareAppInfoEvents.asSharedFlow()

    init {
        scope.launch {
            getAppInfo.execute().collect { ui: AppInfoUI ->
                uiState.value = ui
            }
        }
    }

    override fun onCleared() {
        scope.cancel()
    }

    override fun onShareClicked() {
        scope.launch {
            // If the click comes before getAppInfo has emitted, the snapshot is built from
            // noData().
            val currentUiState = uiState.value
            val shareAppInfo = ShareAppInfo.from(currentUiState)
            shareAppInfoEvents.emit(shareAppInfo)
        }
    }
}
