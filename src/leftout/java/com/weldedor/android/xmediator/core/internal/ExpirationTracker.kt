/*
 * Reacts to an ad expiring by logging it. Only expirations blocked by ad quality become an event,
 * which is built and reported in a background coroutine. The payload holds the ad-quality service
 * name, the violation text from the reason, and an ad loader description built from the load
 * result and the session settings. The event has no session id and a plugin source, and any other
 * reason is only logged.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.adquality.infrastructure.service.AdQualityServiceProvider
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.ExpirationReason
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class ExpirationTracker(
    private val eventReporter: AdQualityReporter,
    private val eventTracker: EventTracker2,
    private val settings: SessionSettingsSource,
    contextHolder: CoroutineContextHolder
) : ExpirationListener {

    /**
     * The SupervisorJob stops one failed reporting coroutine from cancelling the scope, so later
     * expirations can still launch theirs; nothing here ever cancels the scope.
     */
    private val scope: CoroutineScope = CoroutineScope(
        SupervisorJob() + contextHolder.value + ExceptionLogger(CoroutineExceptionHandler.Key)
    )

    override fun onExpired(mediationLoadResult: MediationLoadResult, info: AdapterExpirationInfo) {
        XMediatorLogger.info(ExpirationLogTags.tag) {
            "trackExpired for lifecycleId: ${mediationLoadResult.adLifecycle.adLifecycleId} - $info"
        }
        when (val reason = info.reason) {
            is ExpirationReason.BlockedByAdQuality -> scope.launch {
                val adLoader = AdLoader2(adType = mediationLoadResult.adType, settings = settings)
                AdQualityEvent.AdQualityEventPayload.AdQualityEventPayloadFields(
                    adQualityService = AdQualityServiceProvider.name,
                    adQualityViolation = reason.reason,
                    adLoader = adLoader.build(mediationLoadResult)
                ).let { eventPayload ->

                    val result = eventTracker.createEvent(
                        sessionId = null,
                        eventSource = EventSource.Plugin,
                        eventPayload = eventPayload
                    )
                    eventReporter.report(result)
                }
            }

            else -> XMediatorLogger.info(ExpirationLogTags.tag) {
                "Unknown expiration reason: $reason. Won't track event."
            }
        }
    }
}
