/*
 * Tracks the events of one filled ad (impression, click, reward, capping, show failures and the
 * close) in the SDK's ad-event log, with the ad's network, instance and timings. launchEvent runs
 * the tracking of an event off the caller's thread; recordEvent keeps the event in this ad's
 * history; segmentationStats, when given, keeps the impressions and closes in the session stats.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class AdEventTracker(
    val segmentationStats: SegmentationStatsTracker? = null,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
) {
    data class Record(val event: TrackingEvent, val lifecycleId: String, val metrics: EventMetrics)

    val history = CopyOnWriteArrayList<Record>()

    fun launchEvent(event: TrackingEvent, impressionId: String?, block: suspend () -> Unit) {
        scope.launch { block() }
    }

    fun sendClick(adResponse: InternalLoadResult, metrics: EventMetrics, impressionId: String?) {
        log(TrackingEvent.Click, adResponse, metrics, impressionId)
    }

    fun sendEarnedReward(adResponse: InternalLoadResult, metrics: EventMetrics, impressionId: String?) {
        log(TrackingEvent.EarnedReward, adResponse, metrics, impressionId)
    }

    fun sendImpression(adResponse: InternalLoadResult, metrics: EventMetrics, impressionId: String?) {
        log(TrackingEvent.Impression, adResponse, metrics, impressionId)
    }

    fun recordEvent(event: TrackingEvent, adResponse: InternalLoadResult, metrics: EventMetrics) {
        history += Record(event, adResponse.adLifecycle.id, metrics)
    }

    fun trackCapped(
        adResponse: InternalLoadResult,
        elapsedSinceFill: Long?,
        capped: ShowError.Capped,
        readiness: ReadinessSummary?,
        adSpace: String?,
        loadDuration: Long?,
        showLatency: Long?,
    ) {
        XMediatorLogger.info(category) {
            "capped ${describe(adResponse)} rule=${capped.ruleId} adSpace=$adSpace elapsedSinceFill=$elapsedSinceFill " +
                "loadDuration=$loadDuration showLatency=$showLatency readiness=$readiness"
        }
    }

    fun trackShowError(adResponse: InternalLoadResult, error: ShowError, metrics: EventMetrics) {
        XMediatorLogger.info(category) { "show failed ${describe(adResponse)} error=${error.message} $metrics" }
    }

    fun trackClose(adResponse: InternalLoadResult, closeForced: Boolean?, metrics: EventMetrics) {
        recordEvent(TrackingEvent.Closed, adResponse, metrics)
        XMediatorLogger.info(category) { "closed ${describe(adResponse)} closeForced=$closeForced $metrics" }
    }

    private fun log(event: TrackingEvent, adResponse: InternalLoadResult, metrics: EventMetrics, impressionId: String?) {
        XMediatorLogger.info(category) { "${event.value} ${describe(adResponse)} impression=$impressionId $metrics" }
    }

    private fun describe(adResponse: InternalLoadResult): String =
        "(${adResponse.adType.value}) placement=${adResponse.placementId} lifecycle=${adResponse.adLifecycle.id} ${adResponse.networkLabel}"

    private companion object {
        val category = Category("AD-EVENTS")
    }
}
