/*
 * Holds an ad's close callback until the events its ad type requires have arrived, or forces it
 * out after 250 ms. close registers the callback and either releases it at once through complete
 * or starts a timer coroutine on the UI dispatcher. That timer later calls complete on the UI
 * dispatcher. complete is the single place that cancels the timer and runs the callback.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds back an ad's close callback until the events required for its ad type have been received.
 *
 * Rewarded ads require an impression and an earned reward; every other ad type requires an impression.
 * If the required events are missing when the close arrives, the callback is released after a short delay.
 */
internal class EventSync(
    private val adType: AdType,
    private val contextProvider: DispatcherProvider,
) {

    /**
     * The set is fixed at construction from adType: two events for rewarded ads and one for every
     * other type.
     */
    val requiredEvents: Set<TrackingEvent> = if (adType == AdType.REWARDED) {
        setOf(
            TrackingEvent.Impression,
            TrackingEvent.EarnedReward
        )
    } else {
        setOf(TrackingEvent.Impression)
    }

    val receivedEvents = mutableSetOf<TrackingEvent>()

    /**
     * Timer coroutines start on the UI dispatcher under a Job owned by this instance, and syncJob
     * holds the one that may be pending.
     */
    val scope = CoroutineScope(contextProvider.eventScope + Job())
    private val tag = Category("EVENT-SYNC")
    var syncJob: Job? = null
    var closeCallback: (() -> Unit)? = null

    /**
     * Registers [closeCallback] to run once all required events have been received, or after a short delay
     * otherwise. Calls made while a callback is already registered are ignored.
     *
     * @param auction optional ad details included in the log messages
     */
    fun close(auction: AdEntry.AdSuccess?, closeCallback: () -> Unit) {
        // A second close while a callback is still waiting is dropped, so the first registered
        // callback is the one that runs.
        if (this.closeCallback != null) return

        this.closeCallback = closeCallback
        if (this.requiredEvents.isEmpty() || receivedEvents.containsAll(this.requiredEvents)) {
            complete()
        } else {
            XMediatorLogger.warning(tag) { "(${adType.value}) Close received before required events ${getAdDetailInfo(auction)}" }

            // Any earlier timer is cancelled first, so at most one is pending.
            syncJob?.cancel()
            syncJob = scope.launch {
                delay(250) // grace period before forcing the close

                XMediatorLogger.warning(tag) { "(${adType.value}) Close is emitted without all required events ${getAdDetailInfo(auction)}" }
                // The callback itself runs on the same UI dispatcher the timer started on.
                withContext(contextProvider.eventScope) {
                    complete()
                }
            }
        }
    }

    fun complete() {
        syncJob?.cancel()
        syncJob = null

        // The callback is cleared before it runs, so a close made from inside it is accepted. A
        // later complete with nothing registered only resets state.
        val callback = closeCallback
        closeCallback = null
        callback?.invoke()
        receivedEvents.clear()
    }

    private fun getAdDetailInfo(adSuccess: AdEntry.AdSuccess?): String {
        return if (adSuccess == null) {
            ""
        } else {
            "- Mediation: ${adSuccess.mapping.name} - Ad network: ${adSuccess.mappedSubNetwork} - Instance id : ${adSuccess.information.instanceId}"
        }
    }
}
