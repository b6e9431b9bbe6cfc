/*
 * Manages one loaded banner from the moment it is shown until it is destroyed. The init block may
 * attach a load listener so the network SDK can auto-refresh. start() marks the ad ready, reports
 * it as loaded and shown, installs a show listener and starts the session clock and expiration. It
 * then tracks the impression in one of two ways: requestAd() through the auto-refresher, or
 * createImpressionNotifier() through an impression notifier. Both paths share the
 * impressionNotifier slot and empty it through clearAutoRefresh() before they fill it. Impression
 * outcomes reach the listener through onImpressionResult or notifyImpression, and destroy()
 * detaches everything.
 */
package com.weldedor.android.xmediator.core.banner

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.api.useImpressionCallback
import com.drabenex.xmediator.core.domain.banner.AdSpaceUpdatable
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.findFirstResponseValue
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.collector.HealthCheck
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.SdkInterface
import com.weldedor.android.xmediator.core.internal.AdImpressionSession
import com.weldedor.android.xmediator.core.internal.AdLoadRepository
import com.weldedor.android.xmediator.core.internal.AdNotifierFactory
import com.weldedor.android.xmediator.core.internal.AdRequestFactory2
import com.weldedor.android.xmediator.core.internal.AdapterNotifierListener
import com.weldedor.android.xmediator.core.internal.AnalyticsEventRouter
import com.weldedor.android.xmediator.core.internal.AutoRefreshFactory
import com.weldedor.android.xmediator.core.internal.AutorefreshMode
import com.weldedor.android.xmediator.core.internal.BannerLoadListener
import com.weldedor.android.xmediator.core.internal.BannerSettings
import com.weldedor.android.xmediator.core.internal.BannerShowListener
import com.weldedor.android.xmediator.core.internal.DefaultAutoRefresh
import com.weldedor.android.xmediator.core.internal.ExpirationHandler
import com.weldedor.android.xmediator.core.internal.ImpressionFailure
import com.weldedor.android.xmediator.core.internal.ImpressionNotifier
import com.weldedor.android.xmediator.core.internal.ImpressionNotifierFactory
import com.weldedor.android.xmediator.core.internal.ImpressionNotifierListener
import com.weldedor.android.xmediator.core.internal.ImpressionSessionFactory
import com.weldedor.android.xmediator.core.internal.MediationLoadResult
import com.weldedor.android.xmediator.core.internal.NetworkInfoMapper
import com.weldedor.android.xmediator.core.internal.ViewableHolder
import com.weldedor.android.xmediator.core.internal.WaterfallRequester

/**
 * The default impressionNotifierFactory is built from adTypeLogger and waterfallRequester, which
 * Kotlin allows because both are declared earlier in the parameter list.
 */
internal class BannerAd(
    internal val banner: Banner,
    internal var adapter: BannerAdapter,
    private val viewable: ViewableHolder?,
    private val adInstance: MediationLoadResult,
    private val adTypeLogger: AdTypeLogger,
    adNotifierFactory: AdNotifierFactory,
    adRequestFactory: AdRequestFactory2,
    autoRefreshFactory: AutoRefreshFactory = DefaultAutoRefresh(),
    private val waterfallRequester: WaterfallRequester,
    private val impressionNotifierFactory: ImpressionNotifierFactory = ImpressionSessionFactory(
        adTypeLogger,
        waterfallRequester,
    ),
    bannerSettings: BannerSettings,
    adLoadRepository: AdLoadRepository,
    private val expirationHandler: ExpirationHandler,
) {
    /**
     * Created per banner uuid and may be null; every use goes through ?., so a null refresher
     * skips auto-refresh.
     */
    private val autoRefresher = autoRefreshFactory.create(banner.uuid)

    /**
     * Session that times the display and produces impression and show-error data; destroy()
     * cancels it.
     */
    internal val adNotifier: AdImpressionSession =
        adNotifierFactory.create(AdapterNotifierListener(adInstance), null)

    /**
     * Has no backing field; it reads and writes banner.listener, so setting it on either object
     * changes the same listener.
     */
    var listener: Banner.Listener?
        get() = banner.listener
        set(value) { banner.listener = value }

    /**
     * This block runs before the properties declared below it are initialized, so it must touch
     * only constructor parameters.
     */
    init {
        // The toggle decides where the network-SDK auto-refresh decision comes from: the ad
        // configuration's autorefreshMode, or the first response value. Without a match, no load
        // listener is attached.
        if (XMediatorToggles.isNetworkAutorefreshConfigurationEnabled) {
            if (adInstance.adConfiguration.autorefreshMode == AutorefreshMode.NetworkSdk.value) {
                adapter.loadListener = BannerLoadListener(
                    banner,
                    adapter,
                    adInstance,
                    adTypeLogger,
                    adRequestFactory,
                    bannerSettings,
                    adLoadRepository,
                )
            }
        } else {
            if (XMediatorToggles.autorefreshNetworkSdkEnabled(adInstance.findFirstResponseValue())) {
                adapter.loadListener = BannerLoadListener(
                    banner,
                    adapter,
                    adInstance,
                    adTypeLogger,
                    adRequestFactory,
                    bannerSettings,
                    adLoadRepository,
                )
            }
        }
    }

    /**
     * Only start() sets this, and the shown code never sets it back to false.
     */
    private var ready = false
    val isReady get() = ready

    internal var impressionNotifier: ImpressionNotifier? = null

    var adSpace: String? = null
        set(value) {
            // The new value is pushed to the current notifier, and possibly the adapter, before
            // the field changes, so during this setter the getter still returns the old value.
            impressionNotifier?.adSpace = value
            // The mutable adapter is copied to a local so that the is-check can smart-cast it.
            val currentAdapter = adapter
            if (XMediatorToggles.isBannerAdSpaceRealTimeUpdateEnabled) {
                when (currentAdapter) {
                    is AdSpaceUpdatable -> currentAdapter.updateAdSpace(value)
                    else -> {}
                }
            }
            field = value
        }

    /**
     * Reads listener on every call, so a listener replaced after attach still receives notifier
     * impressions.
     */
    private val impressionNotifierListener = object : ImpressionNotifierListener {
        override fun notifyImpression(data: ImpressionData) {
            listener?.onImpression(data)
        }
    }

    /**
     * Replaces any earlier tracking, then asks the waterfall requester for a completion value. It
     * passes the matching network instance when one is found and asks with the ad type alone
     * otherwise. The auto-refresher is started with that value and reports each outcome to
     * onImpressionResult.
     */
    fun requestAd() {
        XMediatorLogger.debug(Category.banner) { viewabilityEnabledMessage() }
        clearAutoRefresh()
        val matchingInstance = adInstance.findNetworkInstance()
        val finished = if (matchingInstance != null) {
            waterfallRequester.request(
                adInstance.adType,
                matchingInstance.loadResult.instances,
                matchingInstance.networkInstance(),
                matchingInstance.loadResult.placementId,
            )
        } else {
            waterfallRequester.request(adInstance.adType)
        }

        val current = viewable
        // Without a viewable, no auto-refresh starts and no impression result will ever arrive for
        // this call; only a warning is logged.
        if (current == null) {
            XMediatorLogger.warning(Category.banner) { viewableNullWarningMessage() }
        } else {
            autoRefresher?.start(
                current,
                finished,
            ) { result ->
                onImpressionResult(this, result)
            }
        }
    }

    /**
     * Returns false when there is no notifier or the notifier has no waiter.
     */
    fun waitingToFinish(): Boolean = impressionNotifier?.waiter?.isWaiting ?: false

    fun startAdExpiration() {
        if (!XMediatorToggles.isAdExpirationBannerEnabled) {
            return
        }
        // The completion callback is empty, so this class does nothing itself when the ad expires.
        expirationHandler.schedule(
            adapter,
            adInstance
        ) { }
    }

    /**
     * The listener is told onLoaded before the show listener and session timing are set up. A null
     * displayedTimeMillis is passed straight through to the session.
     */
    fun start(displayedTimeMillis: Long?) {
        ready = true

        HealthCheck.adShown(SdkInterface.Simplified, adInstance.placementId, adInstance.adType, adSpace)

        listener?.onLoaded(NetworkInfoMapper.map(adInstance))

        adapter.showListener = BannerShowListener(
            banner,
            this,
            adInstance,
            adTypeLogger,
            waterfallRequester,
        )

        adNotifier.apply {
            displayedTime(displayedTimeMillis)
            startTime()
        }

        startAdExpiration()

        // With the toggle off, adSpace is copied from the banner through its setter. Auto-refresh
        // is skipped when the network reports impressions itself and useImpressionCallback allows
        // it. With the toggle on, the notifier path is used instead and the adSpace property is
        // not set here.
        if (!XMediatorToggles.bannerNetworkMissingImpression) {
            adSpace = banner.adSpace
            if (useImpressionCallback(adInstance, waterfallRequester) &&
                adapter.networkImpressionAware
            ) {
                return
            }
            requestAd()
        } else {
            createImpressionNotifier(adNotifier)
        }
    }

    /**
     * Clears any earlier notifier and refresher before creating a new one. The new notifier is
     * stored even when the viewable is null, but it is only attached, and so can only report, when
     * a viewable exists.
     */
    fun createImpressionNotifier(adSession: AdImpressionSession) {
        clearAutoRefresh()
        impressionNotifier = impressionNotifierFactory.create(
            banner.uuid,
            adInstance,
            adSession,
        ).also {
            val current = viewable
            if (current == null) {
                XMediatorLogger.warning(Category.banner) { viewableNullWarningMessage() }
            } else {
                // The notifier gets banner.adSpace, while attach receives this object's adSpace
                // property, which stays null until something assigns it.
                it.adSpace = banner.adSpace
                it.attach(
                    current,
                    impressionNotifierListener,
                    adSpace,
                    adapter.networkImpressionAware,
                )
            }
        }
    }

    /**
     * The refresher is executed with BannerNotShown on every call, even when no notifier is
     * present. The notifier is then cancelled and dropped so that later calls cannot reach it.
     */
    private fun clearAutoRefresh() {
        autoRefresher?.execute(ImpressionFailure.ImpressionError.BannerNotShown)
        impressionNotifier?.cancel()
        impressionNotifier = null
    }

    fun destroy(keepAutoRefresh: Boolean = false) {
        // Listeners are detached first so the adapter cannot call back into this object during
        // teardown.
        adapter.showListener = null
        adapter.loadListener = null // Clean loadListener as well
        adNotifier.cancel()
        // The adapter and its expiration timer survive only when network-SDK auto-refresh applies
        // and keepAutoRefresh is true. For example, keepAutoRefresh=false always destroys the
        // adapter, while true with NetworkSdk mode leaves it alive.
        if (XMediatorToggles.isNetworkAutorefreshConfigurationEnabled) {
            if (adInstance.adConfiguration.autorefreshMode != AutorefreshMode.NetworkSdk.value ||
                !keepAutoRefresh
            ) {
                if (XMediatorToggles.isAdExpirationBannerEnabled) {
                    expirationHandler.cancel(adapter)
                }
                adapter.destroy()
            }
        } else {
            if (!XMediatorToggles.autorefreshNetworkSdkEnabled(adInstance.findFirstResponseValue()) ||
                !keepAutoRefresh
            ) {
                if (XMediatorToggles.isAdExpirationBannerEnabled) {
                    expirationHandler.cancel(adapter)
                }
                adapter.destroy()
            }
        }
        // Runs after the adapter decision, so refresher and notifier are cleared in every branch.
        clearAutoRefresh()
    }

    // region Events
    fun notifyImpression(instance: MediationLoadResult) {
        // Logs the impression, then builds impression data from the session.
        adTypeLogger.log(Level.INFO) { impressionMessage(instance, this) }
        // Records adSpace on the session before impression data is taken from it.
        adNotifier.adapterName(adSpace)
        val impressionData = ImpressionData.from(
            adNotifier.impression(null),
            NetworkInfoMapper.map(instance),
            instance.placementId,
            adSpace,
            instance.adType,
        )
        // A null ImpressionData means nothing is routed to analytics or sent to the listener.
        if (impressionData != null) {
            // Analytics routing happens only when a router instance exists; the listener is
            // notified either way.
            if (AnalyticsEventRouter.instance != null) {
                AnalyticsEventRouter.routeImpression(impressionData)
            }
            listener?.onImpression(impressionData)
        }
    }
    // endregion

    companion object {
        /**
         * The refresher callback calls this with the ad passed in explicitly. On success it logs
         * and sends both onImpression and onNetworkImpression for the loaded instance. On error it
         * logs and, if the toggle allows, reports ShowFailed with the error's code.
         */
        private fun onImpressionResult(ad: BannerAd, result: ImpressionFailure) {
            when (result) {
                ImpressionFailure.ImpressionSuccess -> {
                    ad.adTypeLogger.log(Level.INFO) { impressionSuccessMessage() }
                    ad.notifyImpression(ad.adInstance)
                    ad.listener?.onNetworkImpression(NetworkInfoMapper.map(ad.adInstance))
                }
                is ImpressionFailure.ImpressionError -> {
                    ad.adTypeLogger.log(Level.WARN) { impressionErrorMessage(ad, result) }
                    if (XMediatorToggles.bannerImpressionErrorEnabled) {
                        ad.adNotifier.adapterName(ad.adSpace)
                        ad.adNotifier.showError(ShowError.ShowFailed(result.code))
                    }
                }
            }
        }

        // region Messages

        internal fun viewabilityEnabledMessage(): String {
            return "Banner viewability enabled"
        }

        internal fun impressionSuccessMessage(): String {
            return "Impression result success."
        }

        internal fun viewableNullWarningMessage(): String {
            return "Viewable is null"
        }

        internal fun impressionErrorMessage(
            ad: BannerAd,
            result: ImpressionFailure,
        ): String {
            // The only shown caller is the error branch of onImpressionResult; an
            // ImpressionSuccess here would make the cast throw ClassCastException.
            return "(lid:${ad.adInstance.adLifecycle.id}) Impression result error: code=${
                (result as ImpressionFailure.ImpressionError).code
            }, message=${result.message}"
        }

        internal fun impressionMessage(instance: MediationLoadResult, ad: BannerAd): String {
            // Uses the instance's lifecycle id and network description together with the banner's
            // current adSpace.
            return "(lid:${instance.adLifecycle.id}) Banner Impression - ${
                instance.describeNetwork()
            } - AdSpace: ${
                ad.adSpace
            }"
        }
        // endregion
    }
}
