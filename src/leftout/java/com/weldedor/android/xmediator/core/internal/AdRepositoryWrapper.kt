/*
 * Adapts an AdRepository to AdProvider, logging each call with the owner name. Loads suspend the
 * caller and return the repository result as is, while closes are launched on the wrapper's own
 * scope and return at once.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class AdRepositoryWrapper(
    val repository: AdRepository,
    val name: AdOwner,
    contextProvider: CoroutineContextProvider,
) : AdProvider {

    /**
     * The SupervisorJob keeps one failing close from cancelling the scope or later closes.
     */
    val scope = CoroutineScope(SupervisorJob() + contextProvider.context.value)
    override suspend fun loadAd(adFormat: AdFormat): Either<LoadError, AdPromise> {
        logDebug { name.toString() + " ad repository load - ${adFormat.id}" }
        return repository.load(adFormat)
    }

    override fun closeAd(id: String) {
        scope.launch {
            logDebug { "$name ad close- $id" }
            repository.close(id)
        }
    }
}
