/*
 * Sends the events the app tracks to the mediation server (xmediator/events), one report per
 * event, off the caller's thread and in the order they were tracked. Each report carries the app
 * key, the SDK version, the current session, the test mode and the consent that holds when it is
 * sent; a failed report is logged and not retried. The user context the server answers with is
 * kept, for the next init request.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Application
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.utils.executeRequest
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class EventsSender(
    private val api: () -> EventsApi,
    private val application: () -> Application,
    private val appKey: () -> String,
    private val testMode: () -> Boolean,
    private val consent: () -> ConsentInformation,
    private val sessionIds: SessionIdProvider,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1)),
) {
    /**
     * A request suspends its coroutine; the lock keeps the next report waiting until it ends.
     */
    private val sending = Mutex()

    fun send(event: EventsRequestDto.Event) {
        scope.launch { sending.withLock { post(event) } }
    }

    private suspend fun post(event: EventsRequestDto.Event) {
        val consentData = ConsentData(consent(), ConsentStrings.read(application()))
        val request = EventsRequestDto(
            appKey = appKey(),
            sdkVersion = AppConfigs.SDK_VERSION,
            sessionId = sessionIds.currentSessionId(),
            test = testMode(),
            consent = ConsentDto.ConsentDtoFactory.fromConsentData(consentData),
            events = listOf(event),
        )
        when (val result = executeRequest("xmediator/events") { api().postEvents(request) }) {
            is Either.Error -> XMediatorLogger.warning(category) { "Event ${event.type} not sent: ${result.error}" }
            is Either.Success -> if (result.value?.isSuccessful == true) {
                XMediatorLogger.debug(category) { "Event ${event.type} sent" }
                result.value?.body()?.userContext?.let { AppConfigs.userContext = it }
            } else {
                XMediatorLogger.warning(category) { "Event ${event.type} not sent: HTTP ${result.value?.code()}" }
            }
        }
    }

    private companion object {
        val category = Category.of(AppEventLogCategory.APP_EVENT)
    }
}
