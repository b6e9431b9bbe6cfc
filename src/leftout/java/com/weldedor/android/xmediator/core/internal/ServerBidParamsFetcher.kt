/*
 * Prepares server-side bidding for waterfall entries in two steps. loadAndInitializeBidder
 * resolves and creates the entry's adapter, times the creation, and keeps the entry only when the
 * adapter's network is a ServerBidderNetwork. fetchServerParams then takes that AdapterLoadResult,
 * creates the server bidder adapter for its network and asks it for bid params. Each outcome
 * becomes an AdapterLoadResponse carrying either a ServerBid or an InstanceError, plus a duration.
 * Steps are logged under the prebid category, prefixed with the log tag and the entry id.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import android.os.SystemClock
import com.drabenex.xmediator.core.api.entities.InstanceError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.EitherKt.error
import com.drabenex.xmediator.core.domain.core.EitherKt.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.InstanceErrorMapper
import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderNetwork
import com.drabenex.xmediator.core.domain.prebid.entities.ServerBidderAdapterResponse
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.domain.context.ActivityProvider
import java.lang.ref.WeakReference
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

internal class ServerBidParamsFetcher(
    private val paramsSource: AdapterFactory,
    private val clock: Clock,
    private val application: Application,
    private val logTag: String,
    private val adapterProvider: ServerBidderAdapterFactory,
    private val activityProvider: ActivityProvider,
) {

    /**
     * Returns null when the factory lookup fails or the created adapter's network is not a server
     * bidder. The measured time covers only the adapter.create call, read from the injected clock.
     */
    suspend fun loadAndInitializeBidder(waterfallItem: WaterfallItem): AdapterLoadResult? =
        when (val adapterFactory = paramsSource.load(waterfallItem.key)) {
            is Either.Success -> {
                val start = clock.now()
                val adapter = adapterFactory.value
                val adapterLoadRequest = AdapterLoadRequest(
                    key = waterfallItem.key,
                    partner = waterfallItem.partner,
                    params = waterfallItem.params,
                )
                // The current activity is held weakly, so the adapter does not keep it from being
                // collected.
                val activityReference = WeakReference<Activity>(activityProvider.provide())
                adapter.create(
                    adapterLoadRequest,
                    application,
                    activityReference
                )
                // The clock difference is treated as a count of milliseconds; for example, start
                // 1000 and now 1025 give 25 ms.
                val adapterLoaded = (clock.now() - start).milliseconds

                val network = adapter.network
                if (network is ServerBidderNetwork) {
                    AdapterLoadResult(
                        waterfallItem,
                        network,
                        adapterLoaded.inWholeMilliseconds,
                    )
                } else null
            }
            is Either.Error -> null
        }

    private fun WaterfallItem.paramsTimingMessage(async: Duration) =
        "($logTag) (pid:$id) took $async ms to resolve params"

    /**
     * If the server bidder adapter cannot be created, a response is still returned, carrying
     * AdapterLoadError.InvalidConfiguration mapped to an InstanceError.
     */
    suspend fun fetchServerParams(request: AdapterLoadResult): AdapterLoadResponse {
        return when (val adapter = adapterProvider.createAdapter(request.network)) {
            is Either.Success -> {
                val waterfallItem = request.request
                XMediatorLogger.info(Category.prebid) { waterfallItem.startMessage() }
                XMediatorLogger.debug(Category.prebid) { waterfallItem.debugMessage() }
                // Only the getServerParams call is timed, not the logging or the result mapping
                // around it.
                val start = clock.now()
                val params = adapter.value.getServerParams()
                val end = clock.now() - start
                val async = end.milliseconds

                XMediatorLogger.info(Category.prebid) { waterfallItem.paramsTimingMessage(async) }

                val result = params.toServerParamsResult(waterfallItem)
                // The reported duration adds the params fetch time to request.timeoutMs; for
                // example, 40 ms elapsed and a timeoutMs of 300 give 340 ms.
                AdapterLoadResponse(
                    AdapterInfo(waterfallItem.id, waterfallItem.partner),
                    when (result) {
                        is Either.Error -> {
                            // A failure is logged again here as a warning, on top of the info line
                            // from toServerParamsResult, and then rewrapped unchanged.
                            XMediatorLogger.warning(Category.prebid) {
                                request.paramsFailureMessage(result.error)
                            }
                            Either.Error(result.error)
                        }
                        is Either.Success -> result.value.success()
                    },
                    (async.inWholeMilliseconds + request.timeoutMs).milliseconds,
                )
            }
            is Either.Error -> {
                // No fetch happens in this branch, so the duration is just request.timeoutMs.
                val waterfallItem = request.request
                AdapterLoadResponse(
                    AdapterInfo(waterfallItem.id, waterfallItem.partner),
                    InstanceErrorMapper.toInstanceError(AdapterLoadError.InvalidConfiguration).error(),
                    request.timeoutMs.milliseconds,
                )
            }
        }
    }

    /**
     * Embeds the item's full toString and is used only at debug level.
     */
    private fun WaterfallItem.debugMessage() = "($logTag) (pid:$id) $this"

    private fun WaterfallItem.startMessage() =
        "($logTag) (pid:$id) Starting retrieving server bidding params with partner $partner"

    private fun AdapterLoadResult.paramsFailureMessage(error: InstanceError) =
        "($logTag) (pid:${request.id}) Failed to get server bid params. Error: ${error.message}"

    /**
     * Converts the adapter outcome into the response payload. Errors go through
     * InstanceErrorMapper, and successes keep only serverParams inside a ServerBid. Both cases log
     * at info level; the full params are logged only at debug level.
     */
    private fun Either<AdapterLoadError, ServerBidderAdapterResponse>.toServerParamsResult(
        request: WaterfallItem,
    ): Either<InstanceError, ServerBid> = when (this) {
        is Either.Error -> {
            val instanceError = InstanceErrorMapper.toInstanceError(error)
            XMediatorLogger.info(Category.prebid) { request.paramsErrorDetailMessage(instanceError) }
            instanceError.error()
        }
        is Either.Success -> {
            XMediatorLogger.info(Category.prebid) { request.paramsSuccessMessage() }
            XMediatorLogger.debug(Category.prebid) { request.paramsSuccessDetailMessage(value) }
            ServerBid(value.serverParams).success()
        }
    }

    private fun WaterfallItem.paramsErrorDetailMessage(error: InstanceError) =
        "($logTag) (pid:$id) $partner: Failure with error $error"

    private fun WaterfallItem.paramsSuccessDetailMessage(lol: ServerBidderAdapterResponse) =
        "($logTag) (pid:$id) $partner: Success with params: ${lol.serverParams}"

    private fun WaterfallItem.paramsSuccessMessage() =
        "($logTag) (pid:$id) $partner: Success getting bid params"
}
