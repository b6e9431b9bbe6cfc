/*
 * Keeps one placement's fullscreen ad loaded for the simplified API: after the app's first load
 * it loads the next ad whenever the current one is used up (dismissed, failed to show, expired),
 * and retries a failed load with the retry loader's backoff, which waits while the app is in the
 * background or offline. A disabled placement or app is not retried.
 */
package com.weldedor.android.xmediator.core.fullscreen

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.internal.ConnectivityGate
import com.weldedor.android.xmediator.core.internal.RetryLoader

/**
 * Log category of the fullscreen auto-loading and its retries.
 */
internal val Category.Companion.autoloadingAd: Category
    @JvmName("getAutoloadingAd") get() = autoloadingAdCategory

private val autoloadingAdCategory = Category("AUTOLOADING-AD")

internal class AutoLoadingFullscreen<T : FullscreenWrapper>(
    private val wrapperFactory: FullscreenWrapperFactory<T>,
    private val name: String,
    private val retryLoader: RetryLoader,
    private val connectivityGate: ConnectivityGate,
) {
    private var current: T? = null
    private var loadRequested = false

    @Synchronized
    fun load() {
        loadRequested = true
        val ad = current
        if (ad != null && (ad.isLoading || ad.isLoaded)) {
            XMediatorLogger.debug(Category.autoloadingAd) { "($name) load ignored: an ad is already ${if (ad.isLoading) "loading" else "loaded"}" }
            return
        }
        startLoad()
    }

    fun isReady(): Boolean = current?.isReady() == true

    /**
     * Without a loaded ad the show still goes to the current ad, which reports why it cannot show.
     */
    fun show(activity: Activity, adSpace: String?, onNoAd: (ShowError) -> Unit) {
        val ad = current
        if (ad == null) {
            onNoAd(ShowError.NotRequested)
            return
        }
        ad.show(activity, adSpace)
    }

    fun onLoaded() {
        retryLoader.backoffDelay = 0
    }

    fun onLoadFailed(error: LoadError) {
        when (error) {
            LoadError.PlacementDisabled, LoadError.AppDisabled -> {
                XMediatorLogger.info(Category.autoloadingAd) { "($name) not retried: ${error.message}" }
            }
            else -> {
                XMediatorLogger.info(Category.autoloadingAd) {
                    "($name) load failed (${error.message}), online=${connectivityGate.isConnected()}; retrying"
                }
                retryLoader.scheduleRetry(true) { synchronized(this) { if (current?.let { it.isLoading || it.isLoaded } != true) startLoad() } }
            }
        }
    }

    /**
     * The current ad is used up: the next one is loaded, unless the app never asked for a load or
     * an ad is still loading or loaded.
     */
    @Synchronized
    fun onFinished() {
        val ad = current
        if (!loadRequested || (ad != null && (ad.isLoading || ad.isLoaded))) return
        XMediatorLogger.debug(Category.autoloadingAd) { "($name) ad used, loading the next one" }
        startLoad()
    }

    private fun startLoad() {
        current?.destroy()
        val ad = wrapperFactory.create(name, this)
        current = ad
        ad.load()
    }
}
