/*
 * The simplified API of rewarded ads: the app registers its listeners, asks once for a placement's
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

class RewardedAds internal constructor(
    private val notifier: FullscreenEventNotifier<Listener>,
    private val fullscreenAds: FullscreenAds<FullscreenWrapper>,
) {
    /**
     * What the app hears about its rewarded ads, the reward the user earned included.
     */
    interface Listener : FullscreenListener {
        fun onEarnedReward(placementId: String) {}
    }

    fun addListener(listener: Listener) {
        notifier.addListener(listener)
    }

    fun removeListener(listener: Listener) {
        notifier.removeListener(listener)
    }

    fun load(placementId: String) {
        log { "Called RewardedAds#load($placementId)" }
        HealthCheck.INSTANCE.loadRequested(SdkInterface.Simplified, placementId, AdType.REWARDED)
        fullscreenAds.load(placementId)
    }

    fun isReady(placementId: String): Boolean =
        fullscreenAds.isReady(placementId).also { ready ->
            log { "Is Rewarded ready for $placementId: $ready" }
            HealthCheck.INSTANCE.isReadyChecked(SdkInterface.Simplified, placementId, AdType.REWARDED, ready)
        }

    /**
     * Whether an ad of any placement is ready.
     */
    fun isReady(): Boolean =
        fullscreenAds.isReady().also { ready ->
            log { "Is any Rewarded ready: $ready" }
            HealthCheck.INSTANCE.isReadyChecked(SdkInterface.Simplified, null, AdType.REWARDED, ready)
        }

    fun show(placementId: String, activity: Activity) {
        log { "Called RewardedAds#show($placementId)" }
        fullscreenAds.show(placementId, activity, null) { notifier.onFailedToShow(placementId, it) }
    }

    /**
     * Shows the placement's ad for a named ad space of the app.
     */
    fun show(placementId: String, activity: Activity, adSpace: String) {
        log { "Called RewardedAds#show($placementId, adSpace: $adSpace)" }
        fullscreenAds.show(placementId, activity, adSpace) { notifier.onFailedToShow(placementId, it) }
    }

    /**
     * Shows the ad of any placement that has one ready.
     */
    fun show(activity: Activity) {
        log { "Called RewardedAds#show()" }
        fullscreenAds.show(activity) { notifier.onFailedToShow("", it) }
    }

    private fun log(message: () -> String) {
        XMediatorLogger.info(Category.xMediatorAdsInit, message)
    }
}
