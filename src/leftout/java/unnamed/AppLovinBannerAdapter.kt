/*
 * Adapts an AppLovin banner view to the mediation BannerAdapter contract. load builds an
 * AppLovinAdView for the zone in adInfo, picks its size from the requested BannerSize, attaches
 * three listener objects that are created once per adapter, starts loading and exposes the view.
 * The SDK then reports back through those listeners. They forward load results to loadListener and
 * display events to showListener. destroy tears down the view created by the most recent load.
 */
package unnamed

import android.view.View
import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinAdViewDisplayErrorCode
import com.applovin.adview.AppLovinAdViewEventListener
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdSize
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

class AppLovinBannerAdapter(
    private val adInfo: AdInfo,
    private val size: BannerSize,
) : BannerAdapter {
    /**
     * Both listeners are read when a callback fires, so they can be assigned after load. While
     * they are null, callbacks only log.
     */
    override var loadListener: LoadableListener? = null
    override var showListener: AdapterShowListener? = null
    override var view: View? = null
    /**
     * Stays false, because nothing in this adapter changes it.
     */
    override var networkImpressionAware: Boolean = false

    /**
     * Null until load runs, so calling destroy before load does nothing.
     */
    private var adView: AppLovinAdView? = null

    private val adClickListener = AppLovinAdClickListener { ad ->
        XMediatorLogger.debug(BannerLogTag) { "Banner onClicked zoneId: ${ad.zoneId}" }
        showListener?.onClicked()
    }

    private val adLoadListener = object : AppLovinAdLoadListener {
        override fun adReceived(ad: AppLovinAd) {
            XMediatorLogger.debug(BannerLogTag) { "Banner adReceived zoneId: ${ad.zoneId}" }
            loadListener?.onLoaded(AdapterLoadInfo())
        }

        override fun failedToReceiveAd(errorCode: Int) {
            XMediatorLogger.debug(BannerLogTag) { "Banner failedToReceiveAd errorCode: $errorCode" }
            // The SDK's integer error code is passed on unchanged inside RequestFailed.
            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(errorCode)
            )
        }
    }

    private val adViewEventListener = object : AppLovinAdViewEventListener {
        // onShowed fires only when the banner opens fullscreen, and onDismissed fires only when
        // that fullscreen view closes.
        override fun adClosedFullscreen(ad: AppLovinAd, adView: AppLovinAdView) {
            XMediatorLogger.debug(BannerLogTag) { "Banner adClosedFullscreen zoneId: ${ad.zoneId}" }
            showListener?.onDismissed()
        }

        override fun adFailedToDisplay(
            ad: AppLovinAd,
            adView: AppLovinAdView,
            errorCode: AppLovinAdViewDisplayErrorCode
        ) {
            // Every display error code maps to the same ShowFailed, and only the log keeps the
            // code's name.
            showListener?.onFailedToShow(AdapterShowError.ShowFailed())
            XMediatorLogger.warning(BannerLogTag) { "adFailedToDisplay: ${errorCode.name}" }
        }

        // Only logged. No listener event is sent when the user leaves the app.
        override fun adLeftApplication(ad: AppLovinAd, adView: AppLovinAdView) {
            XMediatorLogger.debug(BannerLogTag) { "Banner adLeftApplication zoneId: ${ad.zoneId}" }
        }

        override fun adOpenedFullscreen(ad: AppLovinAd, adView: AppLovinAdView) {
            XMediatorLogger.debug(BannerLogTag) { "Banner adOpenedFullscreen zoneId: ${ad.zoneId}" }
            showListener?.onShowed()
        }
    }

    override fun destroy() {
        XMediatorLogger.debug(BannerLogTag) { "Banner onDestroy zoneId: ${adInfo.zoneId}" }
        adView?.destroy()
    }

    override fun load() {
        XMediatorLogger.debug(BannerLogTag) { "Banner onLoaded zoneId: ${adInfo.zoneId}" }
        val appLovinAdView = AppLovinAdView(
            when (size) {
                BannerSize.Phone -> AppLovinAdSize.BANNER
                BannerSize.Tablet -> AppLovinAdSize.LEADER
                BannerSize.Mrec -> AppLovinAdSize.MREC
                else -> AppLovinAdSize.BANNER
            },
            adInfo.zoneId
        )
        // The view is stored before loading starts, so destroy can reach it even if no load
        // callback ever arrives.
        adView = appLovinAdView
        appLovinAdView.apply {
            // A generated id keeps this view distinct from other views in the same layout
            // hierarchy.
            id = View.generateViewId()
            setAdLoadListener(adLoadListener)
            setAdViewEventListener(adViewEventListener)
            setAdClickListener(adClickListener)
            loadNextAd()
        }
        // view is published right after loadNextAd and before adReceived. It is therefore non-null
        // while the ad is still loading, and it stays set even if loading fails.
        view = adView
    }
}
