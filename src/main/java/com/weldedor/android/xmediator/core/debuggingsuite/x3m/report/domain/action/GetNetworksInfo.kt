/*
 * Follows the SDK's init in the debugging suite's repository and, once the init answer is known,
 * splits the partners' statuses into found and missing adapters.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.x3m.report.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.NetworkInfo
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatusService
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.InitializationStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.repository.DebuggingSuiteRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class GetNetworksInfo(
    private val repository: DebuggingSuiteRepository,
    private val networkStatusService: NetworkStatusService,
) {
    fun execute(): Flow<NetworkInfo> = repository.getInitializationStatus().map { status ->
        when (status) {
            InitializationStatus.SdkNotInitialized -> NetworkInfo.SdkNotInitialized
            InitializationStatus.SdkFailed -> NetworkInfo.Failed
            else -> {
                val statuses = networkStatusService.getNetworksStatus()
                NetworkInfo.Success(
                    successAdapters = statuses.filterIsInstance<NetworkStatus.Successful>(),
                    missingAdapters = statuses.filterIsInstance<NetworkStatus.MissingAdapter>(),
                )
            }
        }
    }
}
