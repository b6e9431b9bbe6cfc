/*
 * The fullscreen ads of one format, by placement: each placement gets its own auto-loading ad the
 * first time it is used.
 */
package com.weldedor.android.xmediator.core.fullscreen

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.ShowError
import java.util.concurrent.ConcurrentHashMap

internal class FullscreenAds<T : FullscreenWrapper>(
    private val factory: AutoLoadingAdFactory<T>,
) {
    private val ads = ConcurrentHashMap<String, AutoLoadingFullscreen<T>>()

    private fun adFor(placementId: String): AutoLoadingFullscreen<T> = ads.getOrPut(placementId) { factory.create(placementId) }

    fun load(placementId: String) = adFor(placementId).load()

    fun isReady(placementId: String): Boolean = ads[placementId]?.isReady() == true

    /**
     * Whether any placement of this format has an ad ready.
     */
    fun isReady(): Boolean = ads.values.any { it.isReady() }

    fun show(placementId: String, activity: Activity, adSpace: String?, onNoAd: (ShowError) -> Unit) =
        adFor(placementId).show(activity, adSpace, onNoAd)

    /**
     * Shows the ad of the first placement that has one ready.
     */
    fun show(activity: Activity, onNoAd: (ShowError) -> Unit) {
        val ready = ads.entries.firstOrNull { it.value.isReady() }
        if (ready == null) {
            onNoAd(ShowError.NotRequested)
            return
        }
        ready.value.show(activity, null, onNoAd)
    }
}
