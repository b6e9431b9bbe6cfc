/*
 * A MAX ad loaded ahead, to bid with (client bidding): the load that makes the bid, the bid it made
 * (loadedAd) and who hears of a changed bid when MAX reloads the ad after it expired
 * (loadInfoListener). The waterfall's adapter then shows the ad it holds.
 */
package com.drabenex.xmediator.mediation.applovin.internal

import com.applovin.mediation.MaxAd
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.EitherKt.error
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

internal abstract class AdapterHolder {
    @JvmField
    var loadedAd: MaxBidSuccess? = null

    @JvmField
    var loadInfoListener: ((AdapterLoadInfo) -> Unit)? = null

    /** Loads the ad (on the main thread) and gives its bid. */
    suspend fun load(): Either<AdapterLoadError, MaxBidSuccess> = withContext(Dispatchers.Main) {
        suspendCancellableCoroutine { continuation ->
            startLoad(
                onLoaded = { ad ->
                    val bid = AdInfoUtils.toBidInfo(ad)
                    if (bid is Either.Success) loadedAd = bid.value
                    if (continuation.isActive) continuation.resume(bid)
                },
                onFailed = { failure -> if (continuation.isActive) continuation.resume(error(failure)) },
            )
        }
    }

    protected abstract fun startLoad(onLoaded: (MaxAd) -> Unit, onFailed: (AdapterLoadError) -> Unit)

    /** MAX reloaded the expired ad: the new ad's bid replaces the old one. */
    protected fun reloaded(ad: MaxAd) {
        val bid = AdInfoUtils.toBidInfo(ad) as? Either.Success ?: return
        loadedAd = bid.value
        loadInfoListener?.invoke(AdapterLoadInfo(bid.value.creativeId, bid.value.networkName, mapOf("reported_ecpm" to bid.value.ecpm)))
    }
}

/** An interstitial loaded ahead. */
internal class ListenerAdLoader(ad: MaxInterstitialController) : AdapterHolder() {
    @JvmField
    val adapter: MaxInterstitialController = ad

    override fun startLoad(onLoaded: (MaxAd) -> Unit, onFailed: (AdapterLoadError) -> Unit) {
        adapter.reloadListener = { reloaded(it) }
        adapter.createAd(object : MaxInterstitialController.LoadCallback {
            override fun onLoaded(ad: MaxAd) = onLoaded(ad)
            override fun onLoadFailed(error: AdapterLoadError.RequestFailed) = onFailed(error)
        })
    }
}

/** A rewarded ad loaded ahead. */
internal class BannerAdLoader(adapterLoader: AppLovinRewardedAd) : AdapterHolder() {
    @JvmField
    val adapter: AppLovinRewardedAd = adapterLoader

    override fun startLoad(onLoaded: (MaxAd) -> Unit, onFailed: (AdapterLoadError) -> Unit) {
        adapter.expiredAdReloadedCallback = { reloaded(it) }
        adapter.startLoad(object : AppLovinRewardedAd.LoadCallback {
            override fun onLoaded(ad: MaxAd) = onLoaded(ad)
            override fun onLoadFailed(error: AdapterLoadError.RequestFailed) = onFailed(error)
        })
    }
}

/** A banner loaded ahead. */
internal class BasicAdapterLoader(adapterLoader: ApplovinBannerAdapter) : AdapterHolder() {
    @JvmField
    val adapter: ApplovinBannerAdapter = adapterLoader

    override fun startLoad(onLoaded: (MaxAd) -> Unit, onFailed: (AdapterLoadError) -> Unit) {
        adapter.createBanner(object : ApplovinBannerAdapter.LoadCallback {
            override fun onLoaded(ad: MaxAd) = onLoaded(ad)
            override fun onLoadFailed(error: AdapterLoadError.RequestFailed) = onFailed(error)
        })
    }
}

/** What the waterfall's interstitial adapter is made from: the interstitial loaded ahead. */
internal class InterstitialAdLoader(@JvmField val cachedAd: ListenerAdLoader)

/** What the waterfall's banner adapter is made from: the banner loaded ahead. */
internal class BannerAdContext(adapterLoader: BasicAdapterLoader) {
    @JvmField
    val loader: BasicAdapterLoader = adapterLoader
}
