/*
 * Flattens one tracking event and its EventInput into a single EventDto. Most fields come from the
 * input's request and its lifecycle. Some fields depend on the event kind or on which optional
 * inputs are present. Show errors and ad types become short string codes. No state is kept between
 * calls.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.ShowError

internal object EventMapper {

    @Suppress("CYCLOMATIC_COMPLEXITY_METHOD", "LongMethod")
    fun buildEventDto(event: TrackingEvent, input: EventInput): EventDto {
        val sdkInstanceId = input.sdkInstanceId
        val versionName = input.request.lifecycle.versionName
        val integrationName = input.request.integrationName

        // Fast mode events are attached only to MatchedRequest and UnmatchedRequest events and are
        // null for every other event.
        val fastModeEvent = if (event == TrackingEvent.MatchedRequest || event == TrackingEvent.UnmatchedRequest) {
            MappingUtils.toDtoList(input.request.fastModeEvents)
        } else {
            null
        }

        // pret_bidx is sent only when the input carries no xmds of its own, so the two input
        // sources never both contribute.
        val pret_bidx = if (input.xmds == null) input.request.pretBidx else null

        // The input's xmds wins over the request's. The value is null when both are missing.
        val xmds = (input.xmds ?: input.request.xmds)?.let { MappingUtils.toDto(it) }

        val basicMode = TemporaryDtoConstants.basicMode
        val activeTags = TemporaryDtoConstants.emptyList
        val fastMode = TemporaryDtoConstants.fastMode

        val listeners = input.listeners?.map { apiListener ->
            TrackingListenerDto(
                apiListener.name,
                apiListener.hashCode,
                apiListener.elapsedTime,
            )
        }

        val localWaterfall = WaterfallInfoDto(input.request.localWaterfall.id)
        // When an app ad space is present it is added as app_ad_space, and because + keeps the
        // right-hand entry it replaces any existing key of that name.
        val customProperties = input.appAdSpace?.let {
            input.request.customProperties.getAll() + mapOf("app_ad_space" to it)
        } ?: input.request.customProperties.getAll()

        val session = input.session.value

        val externalBidderResponses = input.externalBidderResponses
        val customTargetingMap = input.request.customTargeting ?: mapOf()

        // Show errors become strings. For ShowFailed with adapterCode 3 and errorName "timeout"
        // the result is "show_failed_3_timeout", with only the code it is "show_failed_3", and
        // with neither it is "show_failed_null". Capped becomes "capped_" followed by the rule id.
        val ad = input.ad?.let { apiAd ->
            ImpressionDto(
                apiAd.shouldRetryShow,
                apiAd.apiPlacementId,
                apiAd.externalGeneratedId,
                apiAd.sourcePlacementId,
                when (val error = apiAd.errorMapped) {
                    null -> null
                    ShowError.AlreadyUsed -> "already_used"
                    ShowError.Loading -> "loading"
                    ShowError.NoLongerAvailable -> "no_longer_available"
                    ShowError.NotRequested -> "not_requested"
                    is ShowError.ShowFailed -> "show_failed_${
                        error.adapterCode.let { adapterCode ->
                            error.errorName.let { errorName ->
                                when {
                                    adapterCode != null && errorName != null -> "${adapterCode}_${errorName}"
                                    adapterCode != null -> adapterCode.toString()
                                    errorName != null -> errorName
                                    else -> "null"
                                }
                            }
                        }
                    }"
                    is ShowError.Capped -> "capped_${error.ruleId}"
                },
                apiAd.customData,
            )
        }

        // Each timestamp stays null when the statistics have none. Statistics as a whole are null
        // when the input has none.
        val statistics = input.statistics?.let { apiStatistics ->
            AdStatistics(
                clickCount = apiStatistics.clickCount,
                loadCount = apiStatistics.loadCount,
                impressionCount = apiStatistics.impressionCount,
                lastLoadTimestamp = apiStatistics.lastLoadTimestamp?.inWholeMilliseconds,
                lastShowTimestamp = apiStatistics.lastShowTimestamp?.inWholeMilliseconds,
            )
        }
        // sdkTime uses the lifecycle's own value when set. Otherwise it is nowProvider.getTtl()
        // minus startTime: for example 5000 minus 1200 gives 3800.
        val playbackStats = PlaybackStats(
            playbackDuration = input.ad?.playbackDuration,
            customData = statistics,
            sdkTime = input.request.lifecycle.sdkTime
                ?: (input.request.lifecycle.nowProvider.getTtl() - input.request.lifecycle.startTime),
            timeZone = input.request.lifecycle.timeZone,
        )

        val consentStatus = input.request.iabTcfData?.status

        // Ad types without a code are dropped by mapNotNull. The scope threshold fills waterfallId
        // and the TCF version fills eventName. The whole value is null when there is no IAB TCF
        // data.
        val consentStatuses = input.request.iabTcfData?.let { iabTcfData ->
            AdLifecycleDto(
                consentPurposes = iabTcfData.scope.adTypes.mapNotNull { adType ->
                    when (adType) {
                        AdType.APP_OPEN -> "apo"
                        AdType.BANNER_P -> "ban_p"
                        AdType.INTERSTITIAL -> "itt"
                        AdType.REWARDED -> "rew"
                        AdType.BANNER_A -> "ban_a"
                        AdType.BANNER_M -> "ban_m"
                        AdType.BANNER_T -> "ban_t"
                        AdType.NATIVE_C -> "nat_c"
                        AdType.NATIVE_S -> "nat_s"
                        else -> null
                    }
                },
                waterfallId = iabTcfData.scope.threshold,
                eventName = iabTcfData.version,
            )
        }

        // Arguments are positional, so their order must match the EventDto constructor exactly.
        return EventDto(
            sdkInstanceId,
            versionName,
            integrationName,
            fastModeEvent,
            pret_bidx,
            xmds,
            basicMode,
            activeTags,
            fastMode,
            listeners,
            localWaterfall,
            customProperties,
            session,
            externalBidderResponses,
            customTargetingMap,
            ad,
            playbackStats,
            consentStatus,
            consentStatuses,
        )
    }
}
