/*
 * The simplified API of banner ads: the app creates the banner of a placement at a size, once, and
 * puts its view in its layout; the SDK loads it, refreshes it and retries failed loads. Its loads,
 * impressions and clicks reach the app's listeners with the placement they belong to. destroy
 * removes the placement's banner, and a later create makes a new one.
 */
package com.weldedor.android.xmediator.core.api

import android.view.View
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.banner.BannerEventNotifier
import com.weldedor.android.xmediator.core.banner.BannerWrapper
import com.weldedor.android.xmediator.core.banner.BannerWrapperFactory
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.collector.HealthCheck
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.SdkInterface
import java.util.concurrent.ConcurrentHashMap

class BannerAds internal constructor(
    private val notifier: BannerEventNotifier,
    private val wrapperFactory: BannerWrapperFactory,
) {
    /**
     * What the app hears about its banners. Every callback has an empty default body.
     */
    interface Listener {
        fun onLoaded(placementId: String, loadResult: LoadResult) {}

        fun onClicked(placementId: String) {}

        fun onImpression(placementId: String, impressionData: ImpressionData) {}
    }

    private val banners = ConcurrentHashMap<String, BannerWrapper>()

    fun addListener(listener: Listener) = notifier.addListener(listener)

    fun removeListener(listener: Listener) = notifier.removeListener(listener)

    /**
     * Creates and loads the placement's banner; a placement that already has one keeps it.
     */
    fun create(placementId: String, size: Banner.Size) {
        log { "Called BannerAds#create($placementId)" }
        HealthCheck.INSTANCE.adCreated(SdkInterface.Simplified, placementId, AdType.BANNER)
        var created = false
        val wrapper = banners.getOrPut(placementId) {
            created = true
            wrapperFactory.create(placementId, size)
        }
        if (created) wrapper.load()
    }

    /**
     * The placement's banner view, or null when the placement has no banner.
     */
    fun getView(placementId: String): View? = banners[placementId]?.view

    fun setAdSpace(placementId: String, adSpace: String?) {
        banners[placementId]?.setAdSpace(adSpace)
    }

    fun destroy(placementId: String) {
        log { "Called BannerAds#destroy($placementId)" }
        banners.remove(placementId)?.destroy()
    }

    private fun log(message: () -> String) {
        XMediatorLogger.info(Category.xMediatorAdsInit, message)
    }
}
