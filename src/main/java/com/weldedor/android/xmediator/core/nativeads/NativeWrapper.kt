/*
 * Keeps one cross-promo native ad for a placement loaded and shown, and forwards its events to a
 * NativeEventNotifier tagged with the placement. Recoverable load and show failures destroy the
 * ad, build a new one and load it again through the RetryLoader. A disabled placement or app stops
 * retries and is remembered in lastLoadError. show records the container and render settings, so a
 * show asked for before the ad is ready is carried out on the next successful load.
 */
package com.weldedor.android.xmediator.core.nativeads

import android.view.ViewGroup
import com.drabenex.xmediator.core.api.Native
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.native_.NativeRenderConfiguration
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.SdkInterface
import com.weldedor.android.xmediator.core.internal.PendingShow
import com.weldedor.android.xmediator.core.internal.RetryLoader

internal class NativeWrapper(
    private val notifier: NativeEventNotifier,
    private val placement: String,
    private val backoff: RetryLoader,
) : Native.Listener {

    /**
     * Replaced, not reused, on every retry, since recreateAndLoad destroys it and builds a fresh
     * instance.
     */
    private var nativeAd: Native =
        Native.createFrom(placementId = placement, isCrossPromo = true, sdkInterface = SdkInterface.Simplified)

    val isReady: Boolean get() = nativeAd.isReady

    var loadResult: LoadResult? = null
        private set
    private var lastLoadError: LoadError? = null
    /**
     * Set whenever a show is wanted but not yet done, or a failure triggered a retry; onLoaded
     * only shows the pending ad while it is true.
     */
    private var reloadPending = false
    private var pendingShow: PendingShow? = null
    private var pendingContainer: ViewGroup? = null

    fun load() {
        nativeAd.setListener(this)
        nativeAd.performLoad()
    }

    override fun onClicked() {
        notifier.onClicked(placement)
    }

    override fun onDismissed() {}

    override fun onFailedToLoad(error: LoadError, loadResult: LoadResult?) {
        when (error) {
            LoadError.NoFill,
            is LoadError.RequestFailed,
            LoadError.AlreadyUsed,
            -> {
                reloadPending = true
                scheduleRetry()
            }

            LoadError.PlacementDisabled,
            LoadError.AppDisabled,
            -> {
                // No retry is scheduled here, so the wrapper stays idle, and a later show reports
                // NotRequested because lastLoadError is set.
                this.loadResult = null
                this.lastLoadError = error
            }
        }
    }

    override fun onFailedToShow(e: ShowError) {
        when (e) {
            ShowError.NotRequested,
            is ShowError.Capped,
            ShowError.NoLongerAvailable,
            ShowError.Loading,
            ShowError.AlreadyUsed,
            -> {
                reloadPending = true
                scheduleRetry()
            }
            is ShowError.ShowFailed -> when (e.adapterCode) {
                // Only this adapter code is reported to listeners as a show failure; any other
                // ShowFailed is retried like the cases above.
                100_600 -> {
                    notifier.onFailedToShow(placement, e)
                }
                else -> {
                    reloadPending = true
                    scheduleRetry()
                }
            }
        }
    }

    override fun onImpression(data: ImpressionData) {
        notifier.onImpression(placement, data)
    }

    override fun onLoaded(loadResult: LoadResult) {
        this.loadResult = loadResult
        lastLoadError = null
        notifier.onLoaded(placement, loadResult)

        val container = pendingContainer
        val pendingShow = this.pendingShow

        // pendingShow and pendingContainer are never cleared, so each load that finds
        // reloadPending set shows again into the last container given, with force off.
        if (reloadPending && pendingShow != null && container != null) {
            val configuration = pendingShow.configuration
            val tag = pendingShow.tag

            if (nativeAd.isReady) {
                reloadPending = false
                nativeAd.show(container, configuration, tag, false)
            } else if (lastLoadError != null) {
                notifier.onFailedToShow(placement, ShowError.NotRequested)
            }
        }
    }

    override fun onShowed() {
        // A successful show stops the pending retry and zeroes the backoff delay on the shared
        // RetryLoader.
        backoff.state.stop()
        backoff.backoffDelay = 0L
        notifier.onShowed(placement)
    }

    fun show(container: ViewGroup, renderConfig: NativeRenderConfiguration, tag: String? = null) {
        reloadPending = true
        pendingShow = PendingShow(configuration = renderConfig, tag = tag)
        pendingContainer = container

        // force comes from a toggle and is used only here; the deferred show in onLoaded always
        // passes false.
        val force = XMediatorToggles.isNativeAdsForceRefreshOnPresentEnabled()
        if (nativeAd.isReady) {
            reloadPending = false
            nativeAd.show(container, renderConfig, tag, force)
        } else if (lastLoadError != null) {
            notifier.onFailedToShow(placement, ShowError.NotRequested)
        }
    }

    private fun scheduleRetry() {
        backoff.scheduleRetry(true) { recreateAndLoad() }
    }

    private fun recreateAndLoad() {
        // The old instance is destroyed before the new one is created, and load() registers this
        // wrapper as listener on the new one.
        nativeAd.destroy()
        nativeAd = Native.createFrom(placementId = placement, isCrossPromo = true, sdkInterface = SdkInterface.Simplified)
        load()
    }
}
