/*
 * Fills a placement (fullscreen, or banner of the handler's size, or native) through the mediation server's waterfall. It asks the server for
 * the waterfall of the placement, then tries its instances in order: each one's network is created
 * from its adapter class name, makes an adapter for the ad type and loads it, within the instance's
 * timeout. The first instance that loads fills the request; the others are reported as failed or
 * unused in the load result. A placement or app the server disables, an empty or unfilled
 * waterfall and a failed request come back as the matching LoadFailure.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import com.drabenex.xmediator.core.api.entities.InstanceError
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.EitherKt.error
import com.drabenex.xmediator.core.domain.core.EitherKt.success
import com.drabenex.xmediator.core.domain.core.HttpError
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.mediation.CachingMediationNetworkWrapperProvider
import com.drabenex.xmediator.core.domain.mediation.MediationNetworkWrapper
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.toInstanceError
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.executeRequest
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.domain.context.ActivityProvider
import java.lang.ref.WeakReference
import java.util.UUID
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

internal class WaterfallRequestHandler(
    private val adType: AdType,
    private val api: WaterfallApi,
    private val networkProvider: CachingMediationNetworkWrapperProvider,
    private val application: Application,
    private val activityProvider: ActivityProvider,
    private val requestBuilder: WaterfallRequestBuilder,
    private val mappings: () -> Map<String, AdMapping>,
    private val clock: TtlProvider,
    private val bannerSize: BannerSize? = null,
) : RequestHandler {

    override suspend fun request(request: FullscreenLoadRequest): Either<LoadFailure, AdResult> {
        val lifecycle = AdLifecycle(UUID.randomUUID().toString(), clock.now())
        val body = requestBuilder.build(request, adType, lifecycle.id)
        val response = when (val result = executeRequest("xmediator/waterfall") { api.requestWaterfall(body, request.placementId, adType.value) }) {
            is Either.Error -> return error(LoadFailure.RequestFailed(result.error))
            is Either.Success -> result.value
        }
        val waterfall = response.body()
        if (!response.isSuccessful || waterfall == null) {
            return error(LoadFailure.RequestFailed(HttpError.Unexpected("HTTP ${response.code()} ${response.message()}")))
        }
        when (waterfall.status) {
            WaterfallResponse.STATUS_PLACEMENT_DISABLED -> return error(LoadFailure.PlacementDisabled)
            WaterfallResponse.STATUS_APP_DISABLED -> return error(LoadFailure.AppDisabled)
        }

        val instances = waterfall.instances.orEmpty()
        val entries = mutableListOf<AdEntry>()
        var filled: Loadable? = null
        for (instance in instances) {
            if (filled != null) {
                entries += AdEntry.UnusedResult(instance.toInformation())
                continue
            }
            val (entry, loadable) = loadInstance(instance)
            entries += entry
            filled = loadable
        }

        val result = InternalLoadResult(
            id = lifecycle.id,
            placementId = request.placementId,
            waterfallId = waterfall.waterfallId ?: request.placementId,
            instances = entries,
            adLifecycle = lifecycle,
            extras = waterfall.extras.orEmpty(),
            stats = emptyMap(),
            customProperties = request.customProperties,
            notifyParams = null,
            adConfiguration = AdConfiguration(
                waterfall.autoRefresh?.let { AutorefreshMode.Enabled(it, waterfall.autoloadDelay) } ?: AutorefreshMode.Disabled,
                null,
            ),
            adType = adType,
            waterfallInfo = WaterfallInfo(request.placementId, waterfall.requestId, null, null),
            iafInfo = null,
        )
        return filled?.let { success(AdResult(result, it)) } ?: error(LoadFailure.NoFill(result))
    }

    override fun release(placementId: String) {
        XMediatorLogger.debug(category) { "(${adType.value}) placement $placementId released" }
    }

    /**
     * The entry for one instance and, when it loaded, its adapter. An adapter that fails or times
     * out is destroyed.
     */
    private suspend fun loadInstance(instance: InstanceResponse): Pair<AdEntry, Loadable?> {
        val information = instance.toInformation()
        val start = clock.now()
        fun failure(error: InstanceError) = AdEntry.AdFailure(information, (clock.now() - start).milliseconds, error, null) to null

        val adapter = when (val wrapper = networkProvider.get(instance.classname)) {
            is Either.Error -> return failure(toInstanceError(wrapper.error))
            is Either.Success -> when (val created = createAdapter(wrapper.value, instance.params.orEmpty())) {
                is Either.Error -> return failure(toInstanceError(created.error))
                is Either.Success -> created.value
            }
        }
        val loaded = withTimeoutOrNull(instance.timeout ?: DEFAULT_TIMEOUT_MILLIS) {
            suspendCancellableCoroutine<Either<AdapterLoadError, Pair<Loadable, AdapterLoadInfo>>> { continuation ->
                adapter.loadListener = LoadableResultListener(adapter, continuation)
                adapter.load()
            }
        }
        return when (loaded) {
            null -> {
                adapter.loadListener = null
                adapter.destroy()
                failure(InstanceError.Timeout)
            }
            is Either.Error -> {
                adapter.destroy()
                failure(toInstanceError(loaded.error))
            }
            is Either.Success -> {
                val mapping = mappings()[information.network] ?: AdMapping(information.network, emptyMap())
                val entry = AdEntry.AdSuccess(
                    information,
                    (clock.now() - start).milliseconds,
                    loaded.value.second.subNetwork,
                    loaded.value.second.creativeId,
                    information.ecpm,
                    mapping,
                )
                AdResultMapperKt.applyReportedLoadInfo(entry, loaded.value.second) to adapter
            }
        }
    }

    private suspend fun createAdapter(wrapper: MediationNetworkWrapper, params: Map<String, Any?>): Either<AdapterLoadError, Loadable> {
        val activityRef = WeakReference<Activity>(activityProvider.getActivity())
        return when (adType) {
            AdType.INTERSTITIAL -> wrapper.createInterstitialAdapter(params, application, activityRef)
            AdType.REWARDED -> wrapper.createRewardedAdapter(params, application, activityRef)
            AdType.APP_OPEN -> wrapper.createAppOpenAdapter(params, application, activityRef)
            AdType.BANNER -> bannerSize?.let { wrapper.createBannerAdapter(it, params, application, activityRef) }
                ?: error(AdapterLoadError.UnsupportedType)
            AdType.NATIVE -> wrapper.createNativeAdapter(params, application, activityRef)
        }
    }

    private companion object {
        const val DEFAULT_TIMEOUT_MILLIS = 10_000L
        val category = Category("WATERFALL")
    }
}
