/*
 * Fetches the partner networks from the repository on the IO dispatcher and hands them to the
 * mapper, which turns them into NetworkStatus values.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain

import kotlin.coroutines.CoroutineContext
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.NetworkRepository
import com.weldedor.android.xmediator.core.internal.DispatcherProvider
import kotlinx.coroutines.withContext

public class NetworkStatusService(
    private val networkRepository: NetworkRepository,
    private val networkStatusMapper: NetworkStatusMapperService,
    private val contextProvider: DispatcherProvider,
) {

    /**
     * The repository read and the mapping both run inside the IO context.
     */
    public suspend fun getNetworksStatus(): List<NetworkStatus> = withContext(contextProvider.ioDispatcher.value as CoroutineContext) {
        networkStatusMapper.toNetworksStatus(networkRepository.getPartners())
    }
}
