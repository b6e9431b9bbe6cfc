/*
 * A native ad's show: the impression session that tracks the loaded ad (its show, render errors,
 * impression and clicks), the show session that stands between the network's adapter and the
 * app's listener once the ad is rendered, the renderer the render task works with, the task that
 * renders the ad into the publisher's layout and container, and what a show gives (the waterfall's
 * result, and whether this was the ad's first render).
 */
package com.weldedor.android.xmediator.core.internal

import android.view.ViewGroup
import com.drabenex.xmediator.core.api.Native
import com.drabenex.xmediator.core.api.NativeView
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.EitherKt.error
import com.drabenex.xmediator.core.domain.core.EitherKt.success
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.native_.NativeAdRenderError
import com.drabenex.xmediator.core.domain.native_.NativeAdapter
import com.drabenex.xmediator.core.domain.native_.NativeAdapterView
import com.drabenex.xmediator.core.domain.native_.NativeError
import com.drabenex.xmediator.core.domain.native_.NativeOption
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger
import com.drabenex.xmediator.core.utils.logging.Level

internal class NativeImpressionSession(
    private val notifier: AdNotifier,
    val logger: AdTypeLogger,
) {
    fun onShow(placement: String?) {
        notifier.onShow(placement)
    }

    fun onRenderError(error: NativeRenderError) {
        logger.log(Level.WARN) { "Render error: $error" }
        notifier.onFailShow(ShowError.ShowFailed(errorName = error.name))
    }

    fun onImpression(info: AdapterImpressionInfo?): String = notifier.onImpression(info)

    fun onClick() {
        notifier.tracker.sendClick(notifier.ad.adResponse, notifier.metrics, notifier.impressionId)
    }
}

internal class NativeShowSession(
    val loadResult: InternalLoadResult,
    val impressionSession: NativeImpressionSession,
    val ad: NativeAdapter,
    val logger: AdTypeLogger,
) : AdapterShowListener {
    var placement: String? = null
    var listener: Native.Listener? = null
    var hasImpression = false
        private set
    val contextHolder = CoroutineContextHolder()

    override fun onShowed() = Unit

    override fun onClicked() {
        logger.log(Level.INFO) { "Clicked" }
        impressionSession.onClick()
        listener?.onClicked()
    }

    override fun onDismissed() {
        listener?.onDismissed()
    }

    override fun onFailedToShow(error: AdapterShowError) {
        listener?.onFailedToShow(ShowError.ShowFailed(errorName = error.message))
    }

    override fun onNetworkImpression() = onNetworkImpression(AdapterImpressionInfo(null))

    /**
     * Only the first impression of the ad is counted.
     */
    override fun onNetworkImpression(info: AdapterImpressionInfo) {
        if (hasImpression) return
        hasImpression = true
        val impressionId = impressionSession.onImpression(info)
        val result = AdResultMapperKt.toLoadResult(loadResult.withImpressionInfo(info))
        logger.log(Level.INFO) { "Impression - ${loadResult.networkLabel} - AdSpace: $placement" }
        ImpressionData.from(impressionId, result, loadResult.placementId, placement, AdType.NATIVE)?.let { listener?.onImpression(it) }
    }
}

class NativeAdRenderer(
    val adapter: NativeAdapter,
    val eventReporter: NativeRenderEventReporter,
)

fun interface NativeRenderEventReporter {
    fun report(error: NativeRenderError)
}

internal class ShowTask(
    private val ad: NativeAdapter,
    private val view: NativeView,
    private val placement: String?,
    private val options: List<NativeOption>,
    private val onShowListener: NativeShowSession,
    private val context: ViewGroup,
    private val logger: AdTypeLogger,
) {
    suspend operator fun invoke(): Either<NativeError, NativeAdapterView> {
        logger.log(Level.DEBUG) { "Rendering into ${view.components()}" }
        val reporter = NativeRenderEventReporter { onShowListener.impressionSession.onRenderError(it) }
        return when (val rendered = renderNativeAd(NativeAdRenderer(ad, reporter), view, placement.orEmpty(), options, context)) {
            is Either.Success -> success(rendered.value)
            is Either.Error -> error(
                when (val failure = rendered.error) {
                    NativeAdRenderError.Blocked -> NativeError.Blocked
                    is NativeAdRenderError.ShowFailed -> NativeError.ShowFailed(failure.adapterCode)
                },
            )
        }
    }
}

internal data class NativeShowResult(
    val loadResult: InternalLoadResult,
    val isHit: Boolean,
)

/**
 * A show the app asked for before the ad was ready: the render settings and the app's tag.
 */
internal data class PendingShow(
    val configuration: com.drabenex.xmediator.core.domain.native_.NativeRenderConfiguration,
    val tag: String?,
)
