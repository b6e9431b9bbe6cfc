/*
 * The SDK's banner ad of one placement and size. load asks the placement's waterfall for a banner;
 * the network's banner view that fills it goes into the banner's own view, which the app adds to
 * its layout, replacing the one shown before. An impression is counted once the banner has been
 * viewable for the placement's viewability time (or when the network reports it, where the
 * viewability settings say so); clicks, impressions and loads reach the listener. While shown, a
 * banner is refreshed every refresh time the waterfall gives, counting only while the app is in
 * the foreground and the view is on screen. A failed load is retried with the SDK's backoff,
 * counting only while the app is in the foreground and online. The sizes a banner can take are
 * the fixed phone, tablet and medium rectangle sizes, or an adaptive size, all in dp.
 */
package com.drabenex.xmediator.core.api

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.api.listeners.LoadListener
import com.drabenex.xmediator.core.api.listeners.ShowListener
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger
import com.drabenex.xmediator.core.utils.logging.Level
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.collector.HealthCheck
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.SdkInterface
import com.weldedor.android.xmediator.core.internal.AdNotifier
import com.weldedor.android.xmediator.core.internal.AdNotifierFactory
import com.weldedor.android.xmediator.core.internal.AdResult
import com.weldedor.android.xmediator.core.internal.AdResultMapperKt
import com.weldedor.android.xmediator.core.internal.AppVisibilityMonitor
import com.weldedor.android.xmediator.core.internal.AutorefreshMode
import com.weldedor.android.xmediator.core.internal.ConnectivityGate
import com.weldedor.android.xmediator.core.internal.FullscreenLoadRequest
import com.weldedor.android.xmediator.core.internal.ImpressionConfig
import com.weldedor.android.xmediator.core.internal.LoadFailure
import com.weldedor.android.xmediator.core.internal.Mediation
import com.weldedor.android.xmediator.core.internal.RefreshTimer
import com.weldedor.android.xmediator.core.internal.RequestHandler
import com.weldedor.android.xmediator.core.internal.RetryConfig
import com.weldedor.android.xmediator.core.internal.ValueUnit
import com.weldedor.android.xmediator.core.internal.ViewShowState
import com.weldedor.android.xmediator.core.internal.ViewabilityCheck
import com.weldedor.android.xmediator.core.internal.ViewabilityConfigurationService
import com.weldedor.android.xmediator.core.internal.ViewabilityResult
import com.weldedor.android.xmediator.core.internal.ViewabilityView
import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class Banner internal constructor(
    internal val uuid: String,
    val placementId: String,
    val size: Size,
    context: Context,
    private val requestHandler: RequestHandler,
    private val adNotifierFactory: AdNotifierFactory,
    private val viewabilityService: ViewabilityConfigurationService,
    private val timerFactory: RefreshTimerFactory,
    private val connectivityGate: ConnectivityGate,
    private val retryConfig: () -> RetryConfig.Enabled,
    private val sdkInterface: SdkInterface,
    private val coroutineContext: CoroutineContext = Dispatchers.Main,
    visibilityMonitor: AppVisibilityMonitor = AppVisibilityMonitor(),
) {

    sealed class Size(val width: Int, val height: Int, val maxWidth: Int?) {
        object Phone : Size(320, 50, null)
        object Tablet : Size(728, 90, null)
        object Mrec : Size(300, 250, null)
        class Adaptive(width: Int, height: Int, maxWidth: Int?) : Size(width, height, maxWidth)
    }

    /**
     * What the app hears about its banner: each load (loaded or failed, with the waterfall's
     * result), each impression and click, and the impressions the network reports itself.
     */
    interface Listener : LoadListener, ShowListener {
        override fun onLoaded(loadResult: LoadResult) {}

        override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {}

        override fun onShowed() {}

        override fun onClicked() {}

        override fun onDismissed() {}

        override fun onFailedToShow(showError: ShowError) {}

        override fun onImpression(impressionData: ImpressionData) {}

        fun onNetworkImpression(loadResult: LoadResult) {}
    }

    private enum class State { Idle, Loading, Loaded, Destroyed }

    private val logger = AdTypeLogger(AdType.BANNER, uuid, placementId)

    private val scope = CoroutineScope(
        coroutineContext + SupervisorJob() + BannerExceptionHandler(CoroutineExceptionHandler.Key),
    )

    @Volatile
    private var state = State.Idle

    var listener: Listener? = null

    /**
     * The app's ad space for this banner, reported with its impressions.
     */
    var adSpace: String? = null

    /**
     * The view the app puts in its layout; inside it, a frame sized to the banner in pixels holds
     * the network's banner view.
     */
    val view: View get() = container

    private val container = ViewabilityView(context.applicationContext)
    private val content = FrameLayout(context.applicationContext).also { frame ->
        val density = context.resources.displayMetrics.density
        container.addView(
            frame,
            FrameLayout.LayoutParams((size.width * density).roundToInt(), (size.height * density).roundToInt(), Gravity.CENTER_HORIZONTAL),
        )
    }

    private var properties = CustomProperties()
    private var current: AdResult? = null
    private var notifier: AdNotifier? = null
    private var impressionJob: Job? = null
    private var refreshTimer: RefreshTimer? = null

    internal var isAppInForeground = true
    internal var isOnline = connectivityGate.isConnected()

    /**
     * Open while the retry countdown may run: the app is in the foreground and online.
     */
    private val retryGate = MutableStateFlow(true)
    private var retryTimer: RefreshTimer? = null
    private var retryDelay = 0L

    init {
        visibilityMonitor.visibilityFlow
            .onEach { BannerAppVisibilityRetry(this).invokeSuspend(it) }
            .launchIn(scope)
        if (XMediatorToggles.isBannerNetworkAwareRetryEnabled) {
            connectivityGate.connected
                .onEach { BannerConnectivityRetry(this).invokeSuspend(it) }
                .launchIn(scope)
        }
    }

    fun load() = load(CustomProperties())

    fun load(customProperties: CustomProperties) {
        log(Level.INFO) { "Load requested" }
        HealthCheck.INSTANCE.loadRequested(sdkInterface, placementId, AdType.BANNER)
        when (state) {
            State.Destroyed -> {
                NotifyLoadErrorAlreadyUsedReference(this@Banner).invoke()
                return
            }
            State.Loading -> {
                log(Level.DEBUG) { "Load ignored: a load is already running" }
                return
            }
            State.Idle, State.Loaded -> Unit
        }
        properties = customProperties
        startLoad()
    }

    fun destroy() {
        if (state == State.Destroyed) return
        log(Level.INFO) { "Destroy" }
        state = State.Destroyed
        refreshTimer?.cancel()
        retryTimer?.cancel()
        releaseCurrent()
        content.removeAllViews()
        listener = null
        scope.cancel()
    }

    private fun startLoad() {
        state = State.Loading
        retryTimer?.cancel()
        retryTimer = null
        scope.launch { onLoadResult(resolveAdProvider(properties)) }
    }

    internal suspend fun resolveAdProvider(properties: CustomProperties?): Either<LoadFailure, AdResult> =
        requestHandler.request(FullscreenLoadRequest(placementId, properties ?: CustomProperties()))

    internal fun onLoadResult(result: Either<LoadFailure, AdResult>) {
        if (state == State.Destroyed) {
            (result as? Either.Success)?.value?.loadable?.destroy()
            return
        }
        when (result) {
            is Either.Success -> onLoaded(result.value)
            is Either.Error -> onLoadFailed(result.error)
        }
    }

    private fun onLoaded(ad: AdResult) {
        val adapter = ad.loadable as BannerAdapter
        val adView = adapter.view
        log(Level.INFO) { "Loaded: ${ad.adResponse.networkLabel}" }
        releaseCurrent()
        current = ad
        state = State.Loaded
        retryDelay = 0L
        content.removeAllViews()
        if (adView != null) {
            (adView.parent as? ViewGroup)?.removeView(adView)
            content.addView(adView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }
        val adNotifier = adNotifierFactory.create(ad, null)
        adNotifier.fillTimestamp = adNotifier.clock.now()
        adNotifier.onShow(adSpace)
        notifier = adNotifier
        adapter.showListener = ShowForwarder(ad, adNotifier)

        val loadResult = AdResultMapperKt.toLoadResult(ad.adResponse)
        HealthCheck.INSTANCE.adShown(sdkInterface, placementId, AdType.BANNER, adSpace)
        listener?.onLoaded(loadResult)
        listener?.onShowed()

        val config = impressionConfig(ad)
        if (!(config.useNetworkCallback && adapter.networkImpressionAware)) {
            impressionJob = scope.launch { trackViewability(ad, adNotifier, config) }
        }
        scheduleRefresh(ad)
    }

    private fun onLoadFailed(failure: LoadFailure) {
        val (error, loadResult) = when (failure) {
            LoadFailure.PlacementDisabled -> LoadError.PlacementDisabled to null
            LoadFailure.AppDisabled -> LoadError.AppDisabled to null
            is LoadFailure.NoFill -> LoadError.NoFill to AdResultMapperKt.toLoadResult(failure.adResponse)
            is LoadFailure.RequestFailed -> LoadError.RequestFailed(failure.error) to null
        }
        log(Level.INFO) { "Load failed: ${error.message}" }
        state = if (current != null) State.Loaded else State.Idle
        listener?.onFailedToLoad(error, loadResult)
        // A disabled placement or app is not asked again.
        if (failure != LoadFailure.PlacementDisabled && failure != LoadFailure.AppDisabled) scheduleRetry()
    }

    /**
     * The next retry waits the backoff delay: the first one the initial delay, each later one the
     * previous delay times the multiplier, up to the maximum.
     */
    private fun scheduleRetry() {
        val config = retryConfig()
        retryDelay = if (retryDelay == 0L) config.initialDelay.toLong() else minOf((retryDelay * config.multiplier).toLong(), config.maxDelay.toLong())
        log(Level.DEBUG) { "Retry scheduled in $retryDelay ms" }
        retryTimer?.cancel()
        retryTimer = RefreshTimer(scope.coroutineContext + SupervisorJob(scope.coroutineContext[Job]), "Banner-Retry", placementId, retryGate).apply {
            onTick = { if (state != State.Destroyed) startLoad() }
            start(retryDelay)
        }
    }

    /**
     * With a refresh time, the next banner is asked for once the shown banner has been on screen,
     * with the app in the foreground, for that time.
     */
    private fun scheduleRefresh(ad: AdResult) {
        refreshTimer?.cancel()
        refreshTimer = null
        val refresh = ad.adResponse.adConfiguration.autoRefresh as? AutorefreshMode.Enabled ?: return
        val adUnit = ad.adResponse.lastCustomInstance?.information?.instanceId ?: placementId
        refreshTimer = timerFactory.create(scope.coroutineContext + SupervisorJob(scope.coroutineContext[Job]), placementId, adUnit, container.getBeingShownFlow()).apply {
            onTick = {
                log(Level.INFO) { "Autorefresh" }
                if (state == State.Loaded) startLoad()
            }
            start(refresh.refreshInterval)
        }
    }

    /**
     * Counts the impression once the banner has stayed viewable, uncovered by the share of its
     * area the configuration asks for, for the configured view time.
     */
    private suspend fun trackViewability(ad: AdResult, adNotifier: AdNotifier, config: ImpressionConfig) {
        val check = when (val visibility = config.minVisibility) {
            is ValueUnit.Percentage -> ViewabilityCheck.Area(visibility.value / 100.0)
            is ValueUnit.Points -> ViewabilityCheck.Fixed(visibility.value)
            else -> ViewabilityCheck.Area(0.5)
        }
        var viewableFor = 0L
        while (viewableFor < config.minViewTime) {
            delay(config.interval)
            viewableFor = if (container.checkViewability(check) == ViewabilityResult.Viewable) viewableFor + config.interval else 0L
        }
        notifyImpression(ad, adNotifier, null)
    }

    private fun notifyImpression(ad: AdResult, adNotifier: AdNotifier, info: AdapterImpressionInfo?) {
        if (current !== ad) return
        val impressionId = adNotifier.onImpression(info)
        val loadResult = AdResultMapperKt.toLoadResult(ad.adResponse.withImpressionInfo(info))
        log(Level.INFO) { "Impression - ${ad.adResponse.networkLabel} - AdSpace: $adSpace" }
        ImpressionData.from(impressionId, loadResult, placementId, adSpace, AdType.BANNER)?.let { listener?.onImpression(it) }
    }

    private fun impressionConfig(ad: AdResult): ImpressionConfig =
        viewabilityService.resolveConfiguration(AdType.BANNER, Mediation.X3M, placementId, ad.adResponse.lastCustomInstance?.information?.networkName.orEmpty())

    private fun releaseCurrent() {
        impressionJob?.cancel()
        impressionJob = null
        refreshTimer?.cancel()
        refreshTimer = null
        (current?.loadable as? BannerAdapter)?.let {
            it.showListener = null
            it.loadListener = null
            it.destroy()
        }
        current = null
        notifier = null
    }

    internal fun updateRetryTimerState() {
        retryGate.value = isAppInForeground && isOnline
    }

    internal fun notifyLoadErrorAlreadyUsed() {
        listener?.onFailedToLoad(LoadError.AlreadyUsed, null)
    }

    internal fun log(level: Level, message: () -> String) = logger.log(level, message)

    /**
     * The network banner's show events, passed on to the banner's listener for the banner still
     * shown.
     */
    private inner class ShowForwarder(private val ad: AdResult, private val adNotifier: AdNotifier) : AdapterShowListener {
        override fun onShowed() = Unit

        override fun onClicked() {
            if (current !== ad) return
            log(Level.INFO) { "Clicked" }
            adNotifier.tracker.sendClick(ad.adResponse, adNotifier.metrics, adNotifier.impressionId)
            listener?.onClicked()
        }

        override fun onDismissed() {
            if (current === ad) listener?.onDismissed()
        }

        override fun onFailedToShow(error: AdapterShowError) {
            log(Level.WARN) { "Show failed: $error" }
        }

        override fun onNetworkImpression() = onNetworkImpression(AdapterImpressionInfo(null))

        override fun onNetworkImpression(info: AdapterImpressionInfo) {
            if (current !== ad) return
            listener?.onNetworkImpression(AdResultMapperKt.toLoadResult(ad.adResponse.withImpressionInfo(info)))
            if (impressionJob == null) notifyImpression(ad, adNotifier, info)
        }
    }
}
