/*
 * Feeds the Loomit integration report: the suite's state, and, once the suite's configuration is
 * loaded, each mediator with its networks' adapters; on share, the partners' adapters found and
 * missing.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.presentation

import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.ShareInfo
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.action.GetInitializationStatus
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.action.GetMediationsInfo
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatusService
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.InitializationStatus
import com.weldedor.android.xmediator.core.internal.DispatcherProvider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

internal class LoomitIntegrationReportViewModel(
    private val getInitializationStatus: GetInitializationStatus,
    private val getMediationsInfo: GetMediationsInfo,
    private val networkStatusService: NetworkStatusService,
    private val scope: CoroutineScope = CoroutineScope(DispatcherProvider().defaultDispatcher.value as CoroutineContext),
) : LoomitIntegrationReportContract {

    private val statusState = MutableStateFlow<InitializationStatus>(InitializationStatus.SdkNotInitialized)
    private val mediationsState = MutableStateFlow<List<MediationInfoUI>>(emptyList())
    private val shareEvents = MutableSharedFlow<ShareInfo>()

    init {
        scope.launch {
            getInitializationStatus.execute().collect { status ->
                if (status == InitializationStatus.Succeeded) mediationsState.value = getMediationsInfo.execute()
                statusState.value = status
            }
        }
    }

    override fun getMediationInfo(): Flow<List<MediationInfoUI>> = mediationsState

    override fun getMediationInfo(str: String): MediationInfoUI? = mediationsState.value.firstOrNull { it.name == str }

    override fun getInitializationStatus(): Flow<InitializationStatus> = statusState

    override fun getShareInfo(): Flow<ShareInfo> = shareEvents.asSharedFlow()

    override fun onShareClicked() {
        scope.launch { shareEvents.emit(ShareInfo.from(networkStatusService.getNetworksStatus())) }
    }

    override fun onCleared() {
        scope.cancel()
    }
}
