/*
 * Sends stored ad events and offers a generic retry helper. filterAndSendAds reads the pending
 * events, runs each through sendAdEvent and removes the ones reported as sent. sendAdEvent logs
 * the event's description at a severity chosen by its name, and when asked it opens a tracing
 * span.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.errorReporting
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.withTracing
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class EventSenderService(
    private val scope: CoroutineScope,
    requestBuilder: DefaultRequestBuilder,
    eventStore: DefaultEventStore,
    private val adSource: AdEventSource,
    private val eventNameResolver: EventNameResolver,
    private val configProvider: ConfigProvider,
    private val httpSender: HttpSender,
    tracker: DefaultTracker,
    private val deviceInfo: DeviceInfo,
    private val clock: Clock,
    private val logEnabled: Boolean,
    private val errorReportingEnabled: Boolean,
    private val sessionStore: SessionStore,
    settings: DefaultSettings,
    private val appInfo: AppInfo?,
) {
    /**
     * The concrete constructor arguments are kept through their interface types.
     */
    private val requestBuilder: RequestBuilder = requestBuilder
    private val eventStore: EventStore = eventStore
    private val tracker: Tracker = tracker
    private val settings: Settings = settings

    /**
     * With 3 attempts, an initial delay of 100, a factor of 2 and a max of 150: the first failure
     * waits 100, the second waits 150 (200 capped), and the third call's exception propagates.
     * With maxAttempts of 1 or less, the block runs once and nothing is caught.
     */
    suspend fun <T> retryWithBackoff(
        maxAttempts: Int,
        initialDelay: Long,
        maxDelay: Long,
        factor: Double,
        block: suspend () -> T,
    ): T {
        var attempt = 0
        var delayTime = initialDelay

        while (attempt < maxAttempts - 1) {
            try {
                return block()
            } catch (e: Exception) {
                XMediatorLogger.error(Category.errorReporting) { "Send error request failed (attempt ${attempt + 1}/${maxAttempts}): ${e.javaClass.simpleName} - ${e.message}\n${e.stackTraceToString()}" }
                delay(delayTime)
                delayTime = (delayTime * factor).toLong().coerceAtMost(maxDelay)
            }
            attempt++
        }
        // Last attempt (not caught if fails)
        return block()
    }

    suspend fun filterAndSendAds() {
        val adEvents = eventStore.pendingEvents()
        val adEventsSent =
            adEvents.filter { sendAdEvent(adEvent = it, errorReportingEnabled = errorReportingEnabled) }
        adEventsSent.forEach { eventStore.remove(it) }
    }

    suspend fun sendAdEvent(adEvent: AdEvent, errorReportingEnabled: Boolean): Boolean {
        logAdEvent(adEvent)

        if (errorReportingEnabled) {
            withTracing("xmediator/error") { }
        }

        // Because this always returns true, filterAndSendAds removes every pending event.
        return true
    }

    private suspend fun logAdEvent(adEvent: AdEvent) {
        val url = adSource.describe(adEvent)
        when {
            // Names are compared case-insensitively: "exit" logs as info, "init" as a warning, and
            // any other name as an error.
            adEvent.name.equals("exit", ignoreCase = true) ->
                XMediatorLogger.info(Category.adEvents) { url }

            adEvent.name.equals("init", ignoreCase = true) ->
                XMediatorLogger.warning(Category.adEvents) { url }

            else ->
                XMediatorLogger.error(Category.adEvents) { url }
        }
    }
}
