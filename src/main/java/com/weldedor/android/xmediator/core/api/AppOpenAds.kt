/*
 * The simplified API of app-open ads: the app registers its listeners, asks once for a placement's
 * ad to load and then checks and shows it; the SDK keeps the placement loaded afterwards. Every
 * event reaches the listeners with the placement it belongs to.
 */
package com.weldedor.android.xmediator.core.api

import android.app.Activity
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.collector.HealthCheck
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.SdkInterface
import com.weldedor.android.xmediator.core.fullscreen.FullscreenAds
import com.weldedor.android.xmediator.core.fullscreen.FullscreenEventNotifier
import com.weldedor.android.xmediator.core.fullscreen.FullscreenListener
import com.weldedor.android.xmediator.core.fullscreen.FullscreenWrapper

class AppOpenAds internal constructor(
    private val notifier: FullscreenEventNotifier<Listener>,
    private val fullscreenAds: FullscreenAds<FullscreenWrapper>,
) {
    /**
     * What the app hears about its app-open ads.
     */
    interface Listener : FullscreenListener

    fun addListener(listener: Listener) {
        notifier.addListener(listener)
    }

    fun removeListener(listener: Listener) {
        notifier.removeListener(listener)
    }

    fun load(placementId: String) {
        log { "Called AppOpenAds#load($placementId)" }
        HealthCheck.INSTANCE.loadRequested(SdkInterface.Simplified, placementId, AdType.APP_OPEN)
        fullscreenAds.load(placementId)
    }

    fun isReady(placementId: String): Boolean =
        fullscreenAds.isReady(placementId).also { ready ->
            log { "Is AppOpen ready for $placementId: $ready" }
            HealthCheck.INSTANCE.isReadyChecked(SdkInterface.Simplified, placementId, AdType.APP_OPEN, ready)
        }

    /**
     * Whether an ad of any placement is ready.
     */
    fun isReady(): Boolean =
        fullscreenAds.isReady().also { ready ->
            log { "Is any AppOpen ready: $ready" }
            HealthCheck.INSTANCE.isReadyChecked(SdkInterface.Simplified, null, AdType.APP_OPEN, ready)
        }

    fun show(placementId: String, activity: Activity) {
        log { "Called AppOpenAds#show($placementId)" }
        fullscreenAds.show(placementId, activity, null) { notifier.onFailedToShow(placementId, it) }
    }

    /**
     * Shows the ad of any placement that has one ready.
     */
    fun show(activity: Activity) {
        log { "Called AppOpenAds#show()" }
        fullscreenAds.show(activity) { notifier.onFailedToShow("", it) }
    }

    private fun log(message: () -> String) {
        XMediatorLogger.info(Category.xMediatorAdsInit, message)
    }
}
