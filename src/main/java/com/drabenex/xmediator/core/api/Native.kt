/*
 * The SDK's native ad of one placement. performLoad loads an ad through the placement's
 * waterfall; show renders the loaded ad into the publisher's layout, added to the container the
 * app gives, and showing again renders the same ad into a new layout. With force, a shown ad is
 * replaced by a newly loaded one first. The listener hears each load, show, impression and click.
 * A destroyed native ad can load no more.
 */
package com.drabenex.xmediator.core.api

import android.view.ViewGroup
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.native_.NativeAd
import com.drabenex.xmediator.core.domain.native_.NativeError
import com.drabenex.xmediator.core.domain.native_.NativeRenderConfiguration
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger
import com.drabenex.xmediator.core.utils.logging.Level
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.collector.HealthCheck
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.SdkInterface
import com.weldedor.android.xmediator.core.internal.AppConfigs
import com.weldedor.android.xmediator.core.internal.DataSource
import com.weldedor.android.xmediator.core.internal.LoadDependencies
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class Native internal constructor(
    private val placementId: String,
    private val isCrossPromo: Boolean,
    private val sdkInterface: SdkInterface,
    private val loadDependencies: LoadDependencies,
    coroutineContext: CoroutineContext = Dispatchers.Main,
) {
    /**
     * What the app hears about its native ad.
     */
    interface Listener {
        fun onLoaded(loadResult: LoadResult)

        fun onFailedToLoad(error: LoadError, loadResult: LoadResult?)

        fun onShowed()

        fun onClicked()

        fun onDismissed()

        fun onFailedToShow(e: ShowError)

        fun onImpression(data: ImpressionData)
    }

    private val uuid = UUID.randomUUID().toString()
    private val logger = AdTypeLogger(AdType.NATIVE, uuid, placementId)
    private val scope = CoroutineScope(coroutineContext + SupervisorJob())

    internal var listener: Listener? = null
    private var nativeAd: NativeAd? = null
    private var destroyed = false

    private val customProperties = CustomProperties()

    val isReady: Boolean get() = nativeAd?.isReady == true

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun performLoad() {
        // After destroy the scope is cancelled, so the already-used error is sent from here.
        if (destroyed) {
            listener?.onFailedToLoad(LoadError.AlreadyUsed, null)
            return
        }
        scope.launch { PerformLoadCoroutine(this@Native).run() }
    }

    internal suspend fun load() {
        if (destroyed) {
            listener?.onFailedToLoad(LoadError.AlreadyUsed, null)
            return
        }
        HealthCheck.INSTANCE.loadRequested(sdkInterface, placementId, AdType.NATIVE)
        logger.log(Level.INFO) { "Load requested (crossPromo: $isCrossPromo)" }
        nativeAd?.destroy()
        val ad = NativeAd(uuid, placementId, logger, loadDependencies, DataSource { customProperties })
        nativeAd = ad
        when (val result = ad.load()) {
            is Either.Success -> listener?.onLoaded(result.value.loadResult)
            is Either.Error -> listener?.onFailedToLoad(result.error.error, result.error.loadResult)
        }
    }

    fun show(container: ViewGroup, configuration: NativeRenderConfiguration, tag: String?, force: Boolean) {
        scope.launch { ShowCoroutine(this@Native, container, configuration, tag.orEmpty(), force).run() }
    }

    internal suspend fun showInGroup(group: ViewGroup, configuration: NativeRenderConfiguration, placement: String, force: Boolean) {
        if (force && nativeAd?.hasImpression() == true) {
            logger.log(Level.DEBUG) { "Forced refresh on show" }
            load()
        }
        val ad = nativeAd ?: run {
            listener?.onFailedToShow(ShowError.NotRequested)
            return
        }
        HealthCheck.INSTANCE.adShown(sdkInterface, placementId, AdType.NATIVE, placement.ifEmpty { null })
        when (val result = ad.show(group, configuration, placement.ifEmpty { null }, listener)) {
            is Either.Success -> listener?.onShowed()
            is Either.Error -> listener?.onFailedToShow(result.error.toShowError())
        }
    }

    fun destroy() {
        destroyed = true
        nativeAd?.destroy()
        nativeAd = null
        listener = null
        scope.cancel()
    }

    private fun NativeError.toShowError(): ShowError = when (this) {
        NativeError.NotLoaded, NativeError.LoadFailed -> ShowError.NotRequested
        NativeError.Loading -> ShowError.Loading
        NativeError.Destroyed -> ShowError.AlreadyUsed
        NativeError.WrongAdapter -> ShowError.ShowFailed(errorName = "WrongAdapter")
        NativeError.Blocked -> ShowError.ShowFailed(errorName = "Blocked")
        is NativeError.ShowFailed -> ShowError.ShowFailed(adapterCode)
        is NativeError.Code -> ShowError.ShowFailed(code)
    }

    companion object {
        @JvmStatic
        fun createFrom(placementId: String, isCrossPromo: Boolean, sdkInterface: SdkInterface): Native =
            AppConfigs.createNative(placementId, isCrossPromo, sdkInterface)
    }
}
