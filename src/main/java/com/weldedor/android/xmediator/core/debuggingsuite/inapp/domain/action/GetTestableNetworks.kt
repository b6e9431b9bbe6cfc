/*
 * Exposes the testable networks as a stream driven by the repository's initialization status. Each
 * status emission produces a fresh list from the network status service, keeping only successful
 * entries sorted by name.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatusService
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.InitializationStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.repository.DebuggingSuiteRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class GetTestableNetworks(
    private val repository: DebuggingSuiteRepository,
    private val networkStatusService: NetworkStatusService,
) {
    suspend fun execute(): Flow<List<NetworkStatus.Successful>> =
        repository.initializationStatus.map { initializationStatus ->
            when (initializationStatus) {
                // If the SDK failed or is not yet initialized, an empty list is emitted without
                // querying the service. Any other status falls through to the query below.
                InitializationStatus.SdkFailed -> emptyList()
                InitializationStatus.SdkNotInitialized -> emptyList()
                else -> networkStatusService.getNetworksStatus()
                    .filterIsInstance<NetworkStatus.Successful>()
                    .sortedBy { it.name }
            }
        }
}
