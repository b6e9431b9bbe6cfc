/*
 * The tracking state of one filled ad, from its fill to its close: how long it took to load and
 * when it filled, when its show was asked for and how long the show took to start, its ad space,
 * its impression (id and the network's details) and its readiness checks. Each step it is told
 * about goes to its event tracker.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo
import java.util.UUID

internal class AdNotifier(
    val ad: AdResult,
    val loadStats: UptimeTracker?,
    val tracker: AdEventTracker,
    val clock: TtlProvider,
) {
    var loadDuration: Long? = null
    var fillTimestamp: Long? = null
    val fillTimer = ElapsedTimer(clock)
    var showRequestedAt: Long = 0L
    var showLatency: Long? = null
    var elapsedSinceFill: Long? = null
    var adSpace: String? = null
    var impressionInfo: AdapterImpressionInfo? = null
    var impressionId: String? = null

    val metrics get() = EventMetrics(showLatency, elapsedSinceFill, loadDuration)

    fun onShow(adSpace: String?) {
        this.adSpace = adSpace
        showRequestedAt = clock.now()
        elapsedSinceFill = fillTimestamp?.let { showRequestedAt - it }
    }

    fun onFailShow(error: ShowError) {
        tracker.trackShowError(ad.adResponse, error, metrics)
    }

    fun onDismiss(closeForced: Boolean?) {
        tracker.trackClose(ad.adResponse.withImpressionInfo(impressionInfo), closeForced, metrics)
        tracker.segmentationStats?.onClose(ad.adResponse)
    }

    /**
     * The first impression of the ad gets a new id and is tracked; a repeated one keeps that id.
     */
    fun onImpression(info: AdapterImpressionInfo?): String {
        impressionId?.let { return it }
        impressionInfo = info
        val id = UUID.randomUUID().toString()
        impressionId = id
        val adResponse = ad.adResponse.withImpressionInfo(info)
        val metrics = metrics
        tracker.launchEvent(TrackingEvent.Impression, id) { tracker.sendImpression(adResponse, metrics, id) }
        tracker.recordEvent(TrackingEvent.Impression, adResponse, metrics)
        tracker.segmentationStats?.onImpression(adResponse, id, adSpace)
        return id
    }
}
