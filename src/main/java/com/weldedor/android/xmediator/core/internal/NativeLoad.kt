/*
 * A native ad's load: what it needs (the placement's waterfall and the maker of the ads' tracking
 * state), where its custom properties come from, how it ends (the loaded network adapter with the
 * waterfall's result, or the load error with the result when the waterfall ran) and the task that
 * runs it.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.EitherKt.error
import com.drabenex.xmediator.core.domain.core.EitherKt.success
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.native_.LoadedNative
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger
import com.drabenex.xmediator.core.utils.logging.Level

internal class LoadDependencies(
    val requestHandler: RequestHandler,
    val adNotifierFactory: AdNotifierFactory,
)

internal fun interface DataSource {
    fun customProperties(): CustomProperties
}

internal class NativeLoadResult(
    val ad: Loadable,
    val mediationLoadResult: InternalLoadResult,
    val loadResult: LoadResult,
)

internal data class NativeLoadError(val error: LoadError, val loadResult: LoadResult?) {
    override fun toString(): String = error.message
}

internal class LoadTask(
    private val logger: AdTypeLogger,
    private val dependencies: LoadDependencies,
    private val dataSource: DataSource,
) {
    suspend fun load(placementId: String): Either<NativeLoadError, LoadedNative> {
        logger.log(Level.DEBUG) { "Load start" }
        return when (val result = dependencies.requestHandler.request(FullscreenLoadRequest(placementId, dataSource.customProperties()))) {
            is Either.Success -> {
                val ad = result.value
                val loadResult = AdResultMapperKt.toLoadResult(ad.adResponse)
                logger.log(Level.INFO) { "Loaded: ${ad.adResponse.networkLabel}" }
                success(
                    LoadedNative(
                        NativeLoadResult(ad.loadable, ad.adResponse, loadResult),
                        NativeImpressionSession(dependencies.adNotifierFactory.create(ad, null), logger),
                        logger,
                    ),
                )
            }
            is Either.Error -> {
                val failure = when (val cause = result.error) {
                    LoadFailure.PlacementDisabled -> NativeLoadError(LoadError.PlacementDisabled, null)
                    LoadFailure.AppDisabled -> NativeLoadError(LoadError.AppDisabled, null)
                    is LoadFailure.NoFill -> NativeLoadError(LoadError.NoFill, AdResultMapperKt.toLoadResult(cause.adResponse))
                    is LoadFailure.RequestFailed -> NativeLoadError(LoadError.RequestFailed(cause.error), null)
                }
                logger.log(Level.INFO) { "Load failed: $failure" }
                error(failure)
            }
        }
    }
}
