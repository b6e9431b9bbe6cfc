/*
 * The simplified API of native ads: the app asks once for a placement's native ad to load, then
 * shows it into its own layout in a container, as many times as it likes; the SDK keeps the
 * placement loaded, retrying failed loads and loading anew after failed shows. A show asked for
 * before the ad is ready happens once it loads. The app's listeners hear each placement's native
 * ad events through the notifier.
 */
package com.weldedor.android.xmediator.core.api

import android.view.ViewGroup
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.native_.NativeRenderConfiguration
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.collector.HealthCheck
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.SdkInterface
import com.weldedor.android.xmediator.core.nativeads.NativeEventNotifier
import com.weldedor.android.xmediator.core.nativeads.NativeWrapper
import com.weldedor.android.xmediator.core.nativeads.NativeWrapperFactory
import java.util.concurrent.ConcurrentHashMap

class NativeAds internal constructor(
    private val notifier: NativeEventNotifier,
    private val wrapperFactory: NativeWrapperFactory,
) {
    /**
     * What the app hears about its native ads.
     */
    interface Listener {
        fun onLoaded(placement: String, loadResult: LoadResult)

        fun onShowed(placement: String)

        fun onClicked(placement: String)

        fun onFailedToShow(placement: String, error: ShowError)

        fun onImpression(placement: String, impressionData: ImpressionData)
    }

    private val ads = ConcurrentHashMap<String, NativeWrapper>()

    private fun adFor(placementId: String): NativeWrapper = ads.getOrPut(placementId) { wrapperFactory.create(placementId) }

    fun addListener(listener: Listener) = notifier.addListener(listener)

    fun removeListener(listener: Listener) = notifier.removeListener(listener)

    fun load(placementId: String) {
        log { "Called NativeAds#load($placementId)" }
        HealthCheck.INSTANCE.loadRequested(SdkInterface.Simplified, placementId, AdType.NATIVE)
        adFor(placementId).load()
    }

    fun isReady(placementId: String): Boolean =
        (ads[placementId]?.isReady == true).also { ready ->
            HealthCheck.INSTANCE.isReadyChecked(SdkInterface.Simplified, placementId, AdType.NATIVE, ready)
        }

    /**
     * Renders the placement's ad into the layout of the configuration, added to the container; the
     * ad space, when given, is reported with the ad's impression.
     */
    @JvmOverloads
    fun show(placementId: String, container: ViewGroup, configuration: NativeRenderConfiguration, adSpace: String? = null) {
        log { "Called NativeAds#show($placementId)" }
        adFor(placementId).show(container, configuration, adSpace)
    }

    private fun log(message: () -> String) {
        XMediatorLogger.info(Category.xMediatorAdsInit, message)
    }
}
