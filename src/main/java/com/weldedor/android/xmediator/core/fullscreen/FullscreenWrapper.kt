/*
 * One fullscreen ad of a placement, between the SDK's FullscreenAd and the app: it loads and shows
 * the ad, hands every event to the app's listeners through the notifier (tagged with the
 * placement), and tells the placement's auto-loader when the load failed and when the ad is used
 * up (dismissed, failed to show or expired), so the next one can be loaded.
 */
package com.weldedor.android.xmediator.core.fullscreen

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.api.listeners.ExpirationListener
import com.drabenex.xmediator.core.api.listeners.LoadListener
import com.drabenex.xmediator.core.api.listeners.ShowListener
import com.weldedor.android.xmediator.core.internal.FullscreenAd
import com.weldedor.android.xmediator.core.internal.LoadedState
import com.weldedor.android.xmediator.core.internal.LoadingState

internal open class FullscreenWrapper(
    val placementId: String,
    protected val ad: FullscreenAd,
    private val notifier: FullscreenEventNotifier<*>,
    private val owner: AutoLoadingFullscreen<*>,
) {
    init {
        ad.loadListener = object : LoadListener {
            override fun onLoaded(loadResult: LoadResult) {
                owner.onLoaded()
                notifier.onLoaded(placementId, loadResult)
            }

            override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {
                owner.onLoadFailed(loadError)
            }
        }
        ad.showListener = object : ShowListener {
            override fun onShowed() = notifier.onShowed(placementId)

            override fun onClicked() = notifier.onClicked(placementId)

            override fun onDismissed() {
                notifier.onDismissed(placementId)
                owner.onFinished()
            }

            override fun onFailedToShow(showError: ShowError) {
                notifier.onFailedToShow(placementId, showError)
                owner.onFinished()
            }

            override fun onImpression(impressionData: ImpressionData) = notifier.onImpression(placementId, impressionData)
        }
        ad.expirationListener = object : ExpirationListener {
            override fun onExpired() = owner.onFinished()
        }
    }

    val isLoading: Boolean get() = ad.stateMachine.machine.state == LoadingState

    val isLoaded: Boolean get() = ad.stateMachine.machine.state == LoadedState

    fun load() = ad.load(CustomProperties())

    fun isReady(): Boolean = ad.isReady()

    fun show(activity: Activity, adSpace: String?) = ad.show(activity, adSpace)

    fun destroy() = ad.destroy()
}
