/*
 * Fetches the partner networks from the repository on the IO dispatcher and hands them to the
 * mapper, which turns them into NetworkStatus values.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain

import com.weldedor.android.xmediator.core.debuggingsuite.x3m.report.domain.X3MNetworkRepository
import com.weldedor.android.xmediator.core.internal.ConfigHolder
import kotlinx.coroutines.withContext

public class NetworkStatusService(
    private val networkRepository: X3MNetworkRepository,
    private val networkStatusMapper: NetworkStatusMapperService,
    private val contextProvider: ConfigHolder,
) {

    /**
     * The repository read and the mapping both run inside the IO context.
     */
    public suspend fun getNetworksStatus(): List<NetworkStatus> = withContext(contextProvider.ioDispatcher.value) {
        networkStatusMapper.toNetworksStatus(networkRepository.getPartners())
    }
}
