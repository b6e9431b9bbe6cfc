/*
 * Builds the first and follow-up waterfall requests for the mediation backend, sends them through
 * ApiService and returns the mapped WaterfallResult wrapped in Either. Both find and findNext
 * first call connectivityError, which can end the call with an error before any request is built.
 * Otherwise they run inside executeRequest, collect DTOs from their params, attach any cache held
 * by retryConfig, post the body and pass the Response to processResponse. processResponse hands a
 * successful reply's cached waterfall data back to retryConfig before mapping, so the cache read
 * and the cache update both go through the same retryConfig. When retryConfig or connectivity is
 * null, caching or the offline check is skipped.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.EitherKt.error
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.apiRequestCategory
import com.drabenex.xmediator.core.utils.executeRequest
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import retrofit2.Response
import java.util.Locale

/**
 * Every property is a val, so the service keeps no mutable state of its own; any cache state lives
 * in retryConfig and connectivity state in the gate.
 */
internal class WaterfallService internal constructor(
    private val api: ApiService,
    responseMapper: ResponseMapper,
    private val retryConfig: NetworkRetryConfig?,
    private val connectivity: ConnectivityGate?,
) : WaterfallRepository {

    /**
     * A reply counts as success only when the HTTP status is 2xx and the body parsed to non-null,
     * so a 2xx reply with no body also ends in the throw below.
     */
    private suspend fun processResponse(
        lifecycle: AdLifecycle,
        response: Response<WaterfallResponse>,
    ): WaterfallResult {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            // awaitRetry runs before mapping, so the caller gets no result until it returns; it
            // receives null when the reply carries no cached waterfall.
            retryConfig?.awaitRetry(body.cachedWaterfall?.data)
            return ResponseMapper.mapToResponse(body, lifecycle)
        } else {
            // The message joins status code and reason, for example "503 - Service Unavailable",
            // and the exception leaves through the caller's executeRequest block.
            throw IllegalStateException("${response.code()} - ${response.message()}")
        }
    }

    private fun offlineMessage(): String =
        "Skipping waterfall request: device is offline. Waiting for connectivity before retrying."

    /**
     * The elvis means a non-null error from connectivityError is returned as is, and the request
     * block below never runs.
     */
    override suspend fun find(params: WaterfallParams): Either<HttpError, WaterfallResult> =
        connectivityError() ?: executeRequest("xmediator/waterfall (placementId: ${params.placementId})") {
            val lifecycle = params.lifecycle
            // Read once per request from retryConfig's current cache; null when there is no
            // retryConfig or no cache.
            val cachedWaterfall = getCachedWaterfall()

            val sdkMetaDto = DtoMapper.toDomain(params.sdkInfo)

            val autoSdkInfoVersionsDto = EntryMapper.toEntry(params.sdkInfo)

            // Adapter results come first and bid results are appended after them with +, so the
            // server gets adapters then bids, each group in its source order.
            val instances = params.instances.adapters.map { adapterResult ->
                val name = adapterResult.instance.name
                // A failed adapter sends empty params and an error but no elapsedTime, while a
                // successful one sends its params and latency in whole milliseconds.
                when (val result = adapterResult.result) {
                    is Either.Success -> InstanceResult(
                        name = name,
                        params = result.value.params,
                        elapsedTime = adapterResult.latency.inWholeMilliseconds,
                    )

                    is Either.Error -> InstanceResult(
                        name = name,
                        params = mapOf(),
                        error = WaterfallMapper.map(error = result.error),
                    )
                }
            } + params.instances.bids.map { bidResult ->
                val name = bidResult.request.adUnitId
                val instanceId = bidResult.request.bidSlot.instanceId
                // Lowercased with Locale.US so the text does not change with the device locale; an
                // enum named "ABC" is sent as "abc", and null is sent when the bid slot has no
                // type.
                val bidType = bidResult.request.bidSlot.bidType?.name?.lowercase(Locale.US)
                val latency = bidResult.latency.inWholeMilliseconds

                when (val result = bidResult.result) {
                    is Either.Success -> {
                        InstanceResult(
                            name = name,
                            id = instanceId,
                            bidType = bidType,
                            cpm = result.value.ecpm,
                            params = result.value.extras,
                            elapsedTime = latency,
                        )
                    }

                    is Either.Error -> {
                        // A failed bid still reports its id, type and latency, with cpm null and
                        // empty params, so the attempt is visible to the server.
                        InstanceResult(
                            name = name,
                            id = instanceId,
                            bidType = bidType,
                            cpm = null,
                            params = mapOf(),
                            elapsedTime = latency,
                            error = WaterfallMapper.map(error = result.error),
                        )
                    }
                }
            }

            val deviceDto = DeviceInfoDto.Companion.from(params.deviceInfo)

            val appStateDto = params.appState.let { state ->
                AppStateSnapshot(
                    visibility = state.visibility,
                    readyPartners = state.readyPartners,
                    memoryAppUsage = state.memoryAppUsage,
                    memoryAppFreePercentage = state.memoryAppFreePercentage,
                    memoryAppThreshold = state.memoryAppThreshold,
                    lastExitReason = state.exitReason,
                )
            }

            // Null when params.bannerSize is null, so the request then carries no banner size.
            val bannerSizeDto = params.bannerSize?.let { size -> SizeDto(size.width, size.height) }

            val adConfigDto = AdConfigurationDto.Companion.from(params.adConfiguration)

            val customPropertiesMap = params.customProperties.all
            val userContextDto = UserContextDto.Companion.from(params.userContext)
            val consentDto = ConsentDto.Companion.from(params.consent.value)
            val regulationDto = RegulationDto.Companion.from(params.regulation)
            val targetingDto = AdTargetingDto.Companion.from(params.targeting)
            // A recorded timestamp wins; otherwise elapsed time is now minus startTime, so
            // startTime 1000 and now 4500 give 3500.
            val adLifecycleDto = LifecycleInfo(
                elapsedRealtime = lifecycle.timestamp ?: (lifecycle.clock.now() - lifecycle.startTime),
                attempt = lifecycle.attempt
            )

            val reportsDto = GeneratedReportsDto.from(params.reports)
            val reportItemsDto = ReportItemDto.from(params.reports?.items)

            val debuggingDto = params.debugging?.let { debugging ->
                DebuggingDto(
                    targetAB = debugging.targetedABs.map { TargetedAbDto(it.id, it.group) },
                    excludeEps = debugging.excludeEps
                )
            }

            val request = WaterfallRequestBody(
                requestId = params.requestId,
                sdkInfo = sdkMetaDto,
                autoSdkInfoVersions = autoSdkInfoVersionsDto,
                appKey = params.placementId,
                sessionId = params.sessionId,
                eventSubtype = params.adFormat.value,
                preloadAttempt = params.isPreload,
                firstLoadAttempt = params.isFirstLoad,
                waterfallExtras = params.extras,
                adapterInstanceResults = instances,
                deviceInfo = deviceDto,
                appState = appStateDto,
                bannerSize = bannerSizeDto,
                adConfiguration = adConfigDto,
                customProperties = customPropertiesMap,
                userContext = userContextDto,
                consent = consentDto,
                lifecycle = adLifecycleDto,
                regulation = regulationDto,
                targeting = targetingDto,
                generatedReports = reportsDto,
                reportItems = reportItemsDto,
                debugging = debuggingDto,
                cachedWaterfall = cachedWaterfall,
            )
            // Path and headers are taken from the request body itself, so both follow what the
            // body's path() and headers() return.
            val response = api.postWaterfall(body = request, path = request.path(), headers = request.headers())
            processResponse(lifecycle, response)
        }

    /**
     * Unlike find, the instance list and lifecycle timing come from params.mediation, yet
     * processResponse still receives params.lifecycle.
     */
    override suspend fun findNext(params: WaterfallNextParams): Either<HttpError, WaterfallResult> =
        connectivityError() ?: executeRequest("xmediator/waterfall/next (placementId: ${params.placementId})") {
            val lifecycle = params.lifecycle
            val cachedWaterfall = getCachedWaterfall()
            val sdkMetaDto = DtoMapper.toDomain(params.sdkInfo)
            val autoSdkInfoVersionsDto = EntryMapper.toEntry(params.sdkInfo)
            val waterfallId = params.mediation.waterfallId

            val instances = WaterfallMapper.map(entities = params.mediation.instances)

            // Null when the mediation has no networkInstance; the mapped value is passed as the
            // request's instanceResult.
            val instanceResult = params.mediation.networkInstance?.let(WaterfallMapper::map)

            val customProperties = params.customProperties.all
            val adConfigurationDto = AdConfigurationDto.Companion.from(params.adConfiguration)
            val eventSubtype = params.adFormat.value
            val deviceInfo = DeviceInfoDto.from(params.deviceInfo)
            val waterfallExtras = params.extras
            // Falls back to an empty map so the body always carries a params map.
            val notifyParams = params.mediation.notifyParams ?: emptyMap()
            // bids, source and origin come from NextDefaults and do not depend on params.
            val bids = NextDefaults.bids
            val source = NextDefaults.source
            val origin = NextDefaults.origin
            val userContext = UserContextDto.Companion.from(params.userContext)
            val mediationLifecycle = params.mediation.lifecycle
            // Same rule as in find: the mediation's own timestamp is used if set, else now minus
            // startTime of the mediation lifecycle.
            val lifecycleInfo = LifecycleInfo(
                elapsedRealtime = mediationLifecycle.timestamp
                    ?: (mediationLifecycle.clock.now() - mediationLifecycle.startTime),
                attempt = mediationLifecycle.attempt
            )
            val consent = ConsentDto.Companion.from(params.consent.value)
            val auth = params.token.value.let(::TokenDto)
            // Stays null, not empty, when params.adapterInstances is null; each present entry
            // keeps its name, ecpm and params.
            val adInstances = params.adapterInstances?.map { AdapterInstanceDto(it.name, it.ecpm, it.params) }
            val regulation = RegulationDto.from(info = params.regulation)
            val targeting = AdTargetingDto.from(targeting = params.targeting)
            val waterfall = WaterfallInfoDto(name = params.waterfallInfo.name)
            val generatedReports = GeneratedReportsDto.from(params.reports)
            val reportItems = ReportItemDto.from(params.reports?.items)

            val request = WaterfallNextRequestBody(
                requestId = params.requestId,
                sdkInfo = sdkMetaDto,
                autoSdkInfoVersions = autoSdkInfoVersionsDto,
                appKey = params.placementId,
                sessionId = params.sessionId,
                waterfallId = waterfallId,
                preloadAttempt = params.isPreload,
                firstLoadAttempt = params.isFirstLoad,
                instances = instances,
                instanceResult = instanceResult,
                customProperties = customProperties,
                adConfiguration = adConfigurationDto,
                eventSubtype = eventSubtype,
                deviceInfo = deviceInfo,
                waterfallExtras = waterfallExtras,
                params = notifyParams,
                bids = bids,
                source = source,
                origin = origin,
                userContext = userContext,
                lifecycle = lifecycleInfo,
                consent = consent,
                auth = auth,
                adInstances = adInstances,
                regulation = regulation,
                targeting = targeting,
                waterfall = waterfall,
                generatedReports = generatedReports,
                reportItems = reportItems,
                cachedWaterfall = cachedWaterfall,
            )
            val response = api.postWaterfallNext(body = request, path = request.path(), headers = request.headers())
            processResponse(lifecycle, response)
        }

    /** Fails fast without a request when network-aware retry is on and the device is offline. */
    private fun connectivityError(): Either.Error<HttpError>? =
        if (XMediatorToggles.isNetworkAwareRetryEnabled &&
            connectivity != null &&
            !connectivity.isConnected
        ) {
            // The message lambda is passed to the logger and only built if the debug line is
            // emitted.
            XMediatorLogger.debug(tag = apiRequestCategory) { offlineMessage() }
            // Reached only when the toggle is on, a gate exists and it reports no connection; the
            // caller gets this error without any HTTP call.
            error(HttpError.Unexpected(details = "No network connectivity"))
        } else {
            // Null lets the elvis in find and findNext go on to the real request.
            null
        }

    /**
     * Copies each cached item field by field into UserContextItemDto, keeping its order; an empty
     * item list still yields a CachedWaterfall2 with no items rather than null.
     */
    private fun getCachedWaterfall(): CachedWaterfall2? =
        retryConfig?.currentCache()?.let { response ->
            val cachedItems = response.items.map { item ->
                UserContextItemDto(
                    encoding = item.encoding,
                    version = item.version,
                    hash = item.hash,
                    data = item.data,
                )
            }

            CachedWaterfall2(items = cachedItems)
        }
}
