/*
 * Turns the network-info flow from GetNetworksInfo into a latest-value state that starts as
 * SdkNotInitialized. It also turns share clicks into one-off ShareInfo events built from that
 * latest value. Collection starts in init on the injected scope, so it runs as soon as the object
 * is created. onCleared cancels that scope, after which collection stops and later share clicks
 * launch nothing.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.x3m.report.presentation

import kotlin.coroutines.CoroutineContext
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.NetworkInfo
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.ShareInfo
import com.weldedor.android.xmediator.core.debuggingsuite.x3m.report.domain.action.GetNetworksInfo
import com.weldedor.android.xmediator.core.internal.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

internal class X3MIntegrationReportViewModel(
    private val networksInfoAction: GetNetworksInfo,
    private val scope: CoroutineScope = CoroutineScope(DispatcherProvider().defaultDispatcher.value as CoroutineContext),
) : IntegrationReportContract {

    private val networkInfoState: MutableStateFlow<NetworkInfo> = MutableStateFlow(NetworkInfo.SdkNotInitialized)
    private val networkInfoFlow: StateFlow<NetworkInfo> = networkInfoState
    /**
     * With no replay and no buffer, emit waits for active collectors and the value is lost if none
     * are subscribed, so a click before the view collects shareInfo shares nothing.
     */
    private val shareInfoEvents = MutableSharedFlow<ShareInfo>()
    private val shareInfoFlow = shareInfoEvents.asSharedFlow()

    init {
        scope.launch {
            networksInfoAction.execute().collect {
                networkInfoState.value = it
            }
        }
    }

    override fun getNetworkInfo(): Flow<NetworkInfo> = networkInfoFlow

    override fun getShareInfo(): Flow<ShareInfo> = shareInfoFlow

    override fun onCleared() {
        scope.cancel()
    }

    override fun onShareClicked() {
        scope.launch {
            // The payload reflects the state at click time, so a click before the first result
            // arrives shares the SdkNotInitialized value.
            shareInfoEvents.emit(
                ShareInfo.from(
                    networkInfoState.value
                )
            )
        }
    }
}
