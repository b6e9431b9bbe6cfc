/*
 * Forwards ad requests and close events for one ad type to the repository and logs each one.
 * Requests run in the caller's coroutine. Closes are launched on a private scope, so onClose
 * returns without waiting for the repository.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class AdRepositoryProviderService(
    private val repository: AdRequestRepository,
    private val providerName: AdType,
    configHolder: ConfigHolder,
) : RequestHandler {

    /**
     * SupervisorJob keeps one failed close job from cancelling the scope and the closes that come
     * after it.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + configHolder.ioDispatcher)

    override suspend fun requestAdapter(request: AdRequest2): Either<AdapterLoadFailure, AdResult> {
        AdProviderLog.logInfo { "$providerName ad repository load - ${request.placementId}" }
        return repository.requestAdapter(request)
    }

    override fun onClose(request: String) {
        scope
            .launch {
                AdProviderLog.logInfo { "$providerName ad close- $request" }
                repository.onClose(request)
            }
    }
}
