/*
 * Resolves the selected network's name, yielding it only while that network reports a successful
 * status, otherwise null. execute reads the stored name once against a fresh status list;
 * executeAsFlow does this reactively, gated by SDK initialization status, re-checking on each
 * stored-name change.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.SelectedNetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatusService
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.InitializationStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.repository.DebuggingSuiteRepository
import kotlinx.coroutines.flow.flow

internal class GetSelectedNetwork(
    private val debuggingSuiteRepository: DebuggingSuiteRepository,
    private val selectedNetworkRepository: SelectedNetworkRepository,
    private val networkStatusService: NetworkStatusService,
) {

    suspend fun execute(): String? {
        // A missing stored name returns null before any network status lookup.
        val selectedPartnerName = selectedNetworkRepository.readNetworkName() ?: return null
        return networkStatusService.getNetworksStatus()
            .filterIsInstance<NetworkStatus.Successful>()
            .firstOrNull { it.name == selectedPartnerName }?.name
    }

    fun executeAsFlow() = flow<String?> {
        debuggingSuiteRepository.getInitializationStatus().collect { initializationStatus ->
            when (initializationStatus) {
                // Failed or uninitialized SDK emits null; any other status collects stored names,
                // and that inner collect suspends the outer one until it completes.
                InitializationStatus.SdkFailed,
                InitializationStatus.SdkNotInitialized,
                ->
                    emit(null)

                else -> {
                    selectedNetworkRepository.readNetworkNameAsFlow()
                        .collect { name ->
                            this@flow.emit(
                                networkStatusService.getNetworksStatus()
                                    .filterIsInstance<NetworkStatus.Successful>()
                                    .firstOrNull { it.name == name }?.name,
                            )
                        }
                }
            }
        }
    }
}
