/*
 * Wraps a Max banner view as a mediation banner adapter. createBanner picks a view from the banner
 * size and wires one BannerAdListener as the ad, revenue and ad-quality listener. It then sets
 * auto-refresh and extra parameters and loads. Load results go to the LoadCallback; clicks,
 * display failures and revenue go to showListener; ad-quality blocks become expirations. The view
 * subclass forwards window attach, detach and visibility changes into updateAutoRefresh, and
 * destroy unhooks the view before destroying it and drops every listener.
 */
package com.drabenex.xmediator.mediation.applovin.internal

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxAdViewConfiguration
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdBlockedInfo
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdInfo
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdMonitorListener
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityMediation
import com.drabenex.xmediator.core.domain.adquality.infrastructure.service.AdQualityServiceProvider
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.ExpirationReason
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.adapters.Expirable
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.lang.ref.WeakReference
import java.util.Objects

/**
 * initiallyVisible decides whether auto-refresh may ever be started, while autoRefreshEnabled
 * decides whether attach, detach and visibility changes drive auto-refresh at all; placement is
 * mutable through updatePlacement.
 */
internal class ApplovinBannerAdapter(
    val adUnitId: String,
    private var placement: String?,
    private val bannerSize: BannerSize,
    private val logTag: Category,
    private val localExtraParameters: Map<String, Any?>,
    private val initiallyVisible: Boolean,
    private val autoRefreshEnabled: Boolean,
    private val disableAutoRetry: Boolean,
    private val context: Context,
    private val extraParameters: Map<String, String>,
) : Loadable, BannerAdapter, Expirable {

    override var view: View? = null
    override var loadListener: LoadableListener? = null
    override var showListener: AdapterShowListener? = null
    override var networkImpressionAware = true

    /**
     * Non-null only between createBanner and destroy; every use is null-safe, so calls made before
     * createBanner or after destroy do nothing.
     */
    private var adView: MaxBannerView? = null
    /**
     * Set by createBanner and cleared by destroy; both load outcomes from BannerAdListener are
     * reported only through it.
     */
    private var loadCallback: LoadCallback? = null
    private val expirationHolder = BufferedExpirationListener()

    /**
     * Delegates to expirationHolder, so the listener set here is the one onAdBlocked reports to,
     * and destroy clears it by clearing the holder.
     */
    override var expirationListener: AdapterExpirationListener?
        get() = expirationHolder.listener
        set(value) {
            expirationHolder.listener = value
        }

    /**
     * One instance serves as ad, revenue and ad-quality listener; each callback looks up the
     * adapter through owner and returns early when ownerOrWarn gives no adapter.
     */
    private class BannerAdListener(
        private val owner: AdapterRef<ApplovinBannerAdapter>,
        private val adUnitId: Category,
    ) : MaxAdViewAdListener, MaxAdRevenueListener, AdQualityAdMonitorListener {

        override fun onAdLoaded(ad: MaxAd) {
            val adapter = owner.ownerOrWarn(adUnitId, "onAdLoaded") ?: return
            // A loaded ad that fails the isWaterfallMissing check is reported as a load failure
            // with code 100301 and message "invalid_ad" instead of as a success.
            if (ad.isWaterfallMissing) {
                XMediatorLogger.error(adapter.logTag) {
                    adapter.invalidAdMessage(ad)
                }
                adapter.loadCallback?.onLoadFailed(AdapterLoadError.RequestFailed(100301, "invalid_ad"))
            } else {
                XMediatorLogger.info(adapter.logTag) {
                    adapter.loadedBidMessage(ad)
                }
                XMediatorLogger.info(Category.maxWarningCategory) {
                    ad.loadedMessage()
                }
                adapter.loadCallback?.onLoaded(ad)
            }
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            // Uses this.adUnitId because the adUnitId parameter shadows the property.
            val adapter = owner.ownerOrWarn(this.adUnitId, "onAdLoadFailed") ?: return
            XMediatorLogger.info(adapter.logTag) {
                adapter.loadFailedMessage(error)
            }
            XMediatorLogger.info(Category.maxWarningCategory) {
                error.failedMessage()
            }
            // Carries the MaxError code, message and mediated network message into a RequestFailed
            // error.
            adapter.loadCallback?.onLoadFailed(
                AdapterLoadError.RequestFailed(
                    error.code,
                    error.message,
                    error.mediatedNetworkErrorMessage
                )
            )
        }

        override fun onAdDisplayed(ad: MaxAd) {
            // Not handled for banners
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            val adapter = owner.ownerOrWarn(adUnitId, "onAdDisplayFailed") ?: return
            XMediatorLogger.error(adapter.logTag) {
                adapter.displayFailedMessage(error)
            }
            adapter.showListener?.onFailedToShow(AdapterShowError.ShowFailed(error.code, error.message))
        }

        override fun onAdClicked(ad: MaxAd) {
            val adapter = owner.ownerOrWarn(adUnitId, "onAdClicked") ?: return
            XMediatorLogger.debug(adapter.logTag) {
                adapter.clickedMessage()
            }
            adapter.showListener?.onClicked()
        }

        override fun onAdHidden(ad: MaxAd) {
            // Not handled for banners
        }

        override fun onAdExpanded(ad: MaxAd) {
            val adapter = owner.ownerOrWarn(adUnitId, "onAdExpanded") ?: return
            XMediatorLogger.debug(adapter.logTag) {
                adapter.expandedMessage()
            }
        }

        override fun onAdCollapsed(ad: MaxAd) {
            val adapter = owner.ownerOrWarn(adUnitId, "onAdCollapsed") ?: return
            XMediatorLogger.debug(adapter.logTag) {
                adapter.collapsedMessage()
            }
        }

        override fun onAdRevenuePaid(ad: MaxAd) {
            val adapter = owner.ownerOrWarn(adUnitId, "onAdRevenuePaid") ?: return
            XMediatorLogger.info(adapter.logTag) {
                adapter.revenueMessage(ad)
            }
            // Revenue callbacks stand in as the network impression, carrying the ad price and its
            // network name under "reported_sub_network".
            adapter.showListener?.onNetworkImpression(
                AdapterImpressionInfo(
                    ad.price,
                    mapOf("reported_sub_network" to ad.networkName)
                )
            )
        }

        override fun onAdBlocked(adQualityAdInfo: AdQualityAdInfo, blockedAdInfo: AdQualityAdBlockedInfo) {
            val adapter = owner.ownerOrWarn(adUnitId, "onAdBlocked") ?: return
            XMediatorLogger.info(adapter.logTag) {
                adapter.blockedMessage(adQualityAdInfo, blockedAdInfo)
            }
            // An ad-quality block is surfaced as an expiration whose reason wraps the block
            // reason; extras are copied to a map, or stay null when absent.
            adapter.expirationHolder.onExpired(
                AdapterExpirationInfo(
                    ExpirationReason.BlockedByAdQuality(blockedAdInfo.reason),
                    blockedAdInfo.extras?.toMap()
                )
            )
        }
    }

    /**
     * Clears owner and both listeners first, so window, visibility and ad callbacks arriving while
     * the view is stopped and destroyed no longer reach this adapter.
     */
    override fun destroy() {
        adView = adView?.apply {
            owner = null
            setListener(null)
            setRevenueListener(null)
        }
        adView?.stopAutoRefresh()
        adView?.destroy()
        adView = null
        loadCallback = null
        showListener = null
        expirationHolder.listener = null
        view = null
    }

    /**
     * Must run before load: it creates the view, configures it, registers ad-quality monitoring,
     * and only then starts the first load.
     */
    fun createBanner(callback: LoadCallback) {
        loadCallback = callback
        val listener = BannerAdListener(
            if (AdapterFlags.useStrongAdRef) {
                AdapterRef(null, this)
            } else {
                AdapterRef(WeakReference(this), null)
            },
            logTag,
        )
        // Mrec maps to MREC, Tablet to LEADER, and Phone and any other non-adaptive size to
        // BANNER; only Adaptive yields null, which selects buildAdaptiveView.
        val maxAdFormat = when {
            bannerSize is BannerSize.Mrec -> MaxAdFormat.MREC
            bannerSize is BannerSize.Tablet -> MaxAdFormat.LEADER
            bannerSize is BannerSize.Phone -> MaxAdFormat.BANNER
            bannerSize is BannerSize.Adaptive -> null
            else -> MaxAdFormat.BANNER
        }

        adView = if (maxAdFormat != null) {
            MaxBannerView(adUnitId, maxAdFormat)
        } else {
            buildAdaptiveView(adUnitId, bannerSize)
        }.apply {
            setListener(listener)
            setRevenueListener(listener)
            this@ApplovinBannerAdapter.placement?.let { setPlacement(it) }
            // owner is set last, after the listeners and placement, so the view forwards attach
            // and visibility changes only once it is configured.
            owner = this@ApplovinBannerAdapter
        }

        if (disableAutoRetry) {
            XMediatorLogger.debug(logTag) {
                disableAutoRetryMessage()
            }
            adView?.setExtraParameter("disable_auto_retries", "true")
        }
        // With auto-refresh enabled, updateAutoRefresh(false) stops refresh until attach or
        // visibility turns it on; with it disabled, refresh is stopped once here only when the
        // banner starts hidden and is otherwise left alone.
        if (autoRefreshEnabled) {
            adView?.setExtraParameter("allow_pause_auto_refresh_immediately", "true")
            updateAutoRefresh(visible = false)
        } else if (!initiallyVisible) {
            adView?.setExtraParameter("allow_pause_auto_refresh_immediately", "true")
            stopAutoRefresh()
        }
        // Caller-supplied extra parameters are set after the built-in keys above.
        extraParameters.forEach { (key, value) ->
            adView?.setExtraParameter(key, value)
        }

        // view exposes the same object as adView, so consumers add the Max view itself to their
        // layout.
        view = adView

        // Monitoring starts only when an ad-quality service exists; the double-bang calls rely on
        // adView having just been assigned with a non-null ad unit id.
        AdQualityServiceProvider.service
            ?.monitor(
                AdQualityAdInfo(
                    adView!!,
                    adView!!.adUnitId!!,
                    AdType.BANNER,
                    AdQualityMediation.MAX
                )
            )
            ?.start(listener, listener)

        load()
    }

    /**
     * maxWidth is taken in dp; without it the adaptive height comes from the width-less
     * getAdaptiveSize and the view fills its parent's width.
     */
    private fun buildAdaptiveView(adUnitId: String, size: BannerSize): MaxBannerView {
        val width = size.maxWidth
        val heightDp = if (width == null) {
            MaxAdFormat.BANNER.getAdaptiveSize(context).height
        } else {
            MaxAdFormat.BANNER.getAdaptiveSize(width, context).height
        }
        // Example: with maxWidth 320 and an adaptive height of 50 dp at density 2, the layout
        // params become 640 by 100 px.
        val height = AppLovinSdkUtils.dpToPx(context, heightDp)
        val viewWidth = if (width != null) AppLovinSdkUtils.dpToPx(context, width) else ViewGroup.LayoutParams.MATCH_PARENT
        // The adaptive width is passed to the configuration only when a maxWidth is given,
        // matching the width used for the height above.
        val adViewConfig = MaxAdViewConfiguration.builder()
            .setAdaptiveType(MaxAdViewConfiguration.AdaptiveType.ANCHORED)
            .apply {
                if (width != null) {
                    setAdaptiveWidth(width)
                }
            }
            .build()
        return MaxBannerView(adUnitId, Objects.requireNonNull(adViewConfig)).apply {
            layoutParams = FrameLayout.LayoutParams(viewWidth, height)
        }
    }

    /**
     * The new placement is stored before being pushed to the view, so a later createBanner also
     * applies it.
     */
    fun updatePlacement(placement: String?) {
        XMediatorLogger.info(logTag) {
            updateAdSpaceMessage(placement)
        }
        this.placement = placement
        adView?.setPlacement(placement)
    }

    /**
     * Does nothing unless auto-refresh is enabled; then hidden always stops, and visible starts
     * only when initiallyVisible is true, so a banner created hidden never restarts.
     */
    fun updateAutoRefresh(visible: Boolean) {
        if (autoRefreshEnabled) {
            if (initiallyVisible && visible) {
                startAutoRefresh()
            } else if (!visible) {
                stopAutoRefresh()
            }
        }
    }

    fun startAutoRefresh() {
        XMediatorLogger.debug(logTag) {
            startAutoRefreshMessage()
        }
        adView?.startAutoRefresh()
    }

    fun stopAutoRefresh() {
        XMediatorLogger.debug(logTag) {
            stopAutoRefreshMessage()
        }
        adView?.stopAutoRefresh()
    }

    /**
     * Local extra parameters are reapplied to the view before every load, not only the first.
     */
    override fun load() {
        localExtraParameters.forEach { (key, value) ->
            adView?.setLocalExtraParameter(key, value)
        }

        adView?.loadAd()
    }

    /**
     * Subclass of the Max view that forwards its own window and visibility events to owner, which
     * createBanner sets and destroy clears.
     */
    private class MaxBannerView : MaxAdView {

        // Allow grab ref to owner as a MaxAdView subclass to invoke updateAutoRefresh
        var owner: ApplovinBannerAdapter? = null

        constructor(adUnitId: String, format: MaxAdFormat) : super(adUnitId, format)

        constructor(adUnitId: String, config: MaxAdViewConfiguration) : super(adUnitId, config)

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            owner?.updateAutoRefresh(true)
        }

        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            owner?.updateAutoRefresh(false)
        }

        /**
         * Any visibility other than VISIBLE, such as INVISIBLE or GONE, is passed on as hidden.
         */
        override fun onVisibilityChanged(changedView: View, visibility: Int) {
            super.onVisibilityChanged(changedView, visibility)
            owner?.updateAutoRefresh(visibility == View.VISIBLE)
        }
    }

    /**
     * Receives the single outcome of each load from BannerAdListener, either the loaded MaxAd or a
     * RequestFailed error.
     */
    interface LoadCallback {
        fun onLoaded(ad: MaxAd)
        fun onLoadFailed(error: AdapterLoadError.RequestFailed)
    }
}

private fun MaxAd.loadedMessage() = "Load: $waterfall"

private fun ApplovinBannerAdapter.loadedBidMessage(ad: MaxAd) = "${describe()} - Loaded  with bidInfo: ${ad.describeAd()}"

private fun MaxError.failedMessage() = "Failed: $waterfall"

private fun ApplovinBannerAdapter.disableAutoRetryMessage() = "${describe()} - disable auto retry"

private fun ApplovinBannerAdapter.updateAdSpaceMessage(placement: String?) = "${describe()} - updateAdSpace: $placement"

private fun ApplovinBannerAdapter.startAutoRefreshMessage() = "${describe()} - start autorefresh"

private fun ApplovinBannerAdapter.stopAutoRefreshMessage() = "${describe()} - stop autorefresh"

private fun ApplovinBannerAdapter.loadFailedMessage(error: MaxError) = "${describe()} onAdLoadFailed with error: ${error.describeError()}"

private fun ApplovinBannerAdapter.invalidAdMessage(ad: MaxAd) =
    "${describe()} - onAdLoaded but ad is invalid. AdUnitId $adUnitId - Waterfall ${ad.waterfall} - Ad Info ${ad.describeAd()}"

private fun ApplovinBannerAdapter.clickedMessage() = "${describe()} onAdClicked"

private fun ApplovinBannerAdapter.displayFailedMessage(error: MaxError) =
    "${describe()} onAdDisplayFailed with error: ${error.describeError()}"

private fun ApplovinBannerAdapter.expandedMessage() = "${describe()} onAdExpanded"

private fun ApplovinBannerAdapter.collapsedMessage() = "${describe()} onAdCollapsed"

private fun ApplovinBannerAdapter.revenueMessage(ad: MaxAd) = "${describe()} - onAdRevenuePaid  with bidInfo: ${ad.describeAd()}"

private fun ApplovinBannerAdapter.blockedMessage(adQualityAdInfo: AdQualityAdInfo, blockedAdInfo: AdQualityAdBlockedInfo) =
    "${describe()} onAdBlocked for adUnit: ${adQualityAdInfo.adUnitId}. Info: $blockedAdInfo"

/**
 * Shared prefix for every log message above, built from the ad unit id.
 */
internal fun ApplovinBannerAdapter.describe(): String = "bid id:  $adUnitId ad type: Banner"
