/*
 * Builds one request from a batch of stored events, posts it, and on success saves the user
 * context snapshot from the response. Each event's payload is mapped to a DTO for its type. That
 * DTO is paired with a base DTO holding timing, user properties, device, consent, state and sns
 * data. App info, version and session report data are added once per request. If the post fails,
 * an exception is thrown and nothing is saved.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.JsonObject

internal suspend fun sendBatch(
    source: BatchNotifierRepositoryDefault,
    batch: EventBatch
) {
    // Stored user context, sent along with the batch
    val userContext = source.userContextRepository?.find()?.let { config ->
        UserContextPayload(config.items.map {
            UserContextItemDto(
                it.id,
                it.position,
                it.name,
                it.value
            )
        })
    }

    val request = BatchRequestDto(
        batch.events.map {
            // This is the event's offset from the batch timestamp; for example, a batch at 5000
            // and an event at 3200 give 1800.
            val elapsedTimeFromFirstRequest = batch.timestamp - it.timestamp
            // The when is exhaustive over payload types, so a new payload subtype needs its own
            // branch here.
            val eventDto = when (val k = it.payload) {
                is EventPayload.Details -> EventDtoMapper.buildEventDto(it.trackingEvent, k)
                is EventPayload.Initialization -> EventDto.Initialization(
                    k.environment.value,
                    k.versionName,
                    k.testMode,
                    k.verbose,
                    k.includedNetworks,
                    k.excludedNetworks,
                )
                is EventPayload.Custom -> EventDto.Custom(
                    CustomEventDto(
                        k.name,
                        k.customProperties?.getAll(),
                        k.enabled
                    )
                )
                is EventPayload.Basic -> EventDto.Basic(BasicEventDto())
                is EventPayload.Failure -> EventDto.Failure(
                    it.trackingEvent.value,
                    k.name,
                    k.type,
                    when (k) {
                        is EventPayload.Failure.Plugin -> JsonObject().apply { addProperty("reason", k.reason) }
                    },
                    when (k) {
                        is EventPayload.Failure.Plugin -> EventDtoMapper.buildEventDto(TrackingEvent.Plugin, k.details)
                    }
                )
            }

            val userSetProperties = UserSetPropertiesDto.Factory.create(it.userSetProperties)
            val deviceInfo = DeviceInfoDto.FACTORY.create(it.deviceInfo)
            val adsConsent = ConsentDto.FACTORY.create(it.consent)
            val state = StateDto.Factory.from(it.state.value)
            val snsInfo = SnsInfoDto.Factory.create(it.snsInfo)
            val eventBase = EventBaseDto(
                it.name,
                it.trackingEvent.value,
                elapsedTimeFromFirstRequest,
                it.loadId,
                userSetProperties,
                deviceInfo,
                adsConsent,
                state,
                snsInfo
            )
            EventEntryDto(eventBase, eventDto)
        },
        AppInfoFactory.create(batch.appInfo),
        VersionReportFactory.create(batch.appInfo),
        TimeFrameReport.Mapper.toTimeFrames(batch.sessionReport),
        WaterfallConfig.Mapper.mapToWaterfallList(batch.sessionReport?.waterfallConfigs),
        batch.testMode,
        batch.retried,
        userContext
    )
    val result = source.service.postEvents(request)

    // When g() is false, the exception message includes b(), and the save branch is skipped.
    if (!result.g()) {
        throw Exception("Error sending batch. Request failed: code = ${result.b()}")
    } else {
        source.userContextRepository?.let { fallbackPolicy ->
            val policySnapshot = result.a()?.getUserContext()?.snapshot
            fallbackPolicy.save(policySnapshot)
        }
    }
}
