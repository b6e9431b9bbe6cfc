/*
 * Gives out a ready native ad from an AdObserver on each consume, counting the consume in a
 * MetricsTracker first. When a ready ad is found, its loadable and load result replace this
 * promise's and the ad is marked consumed.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.native_.NativeAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class NativeAdPromise(
    val source: AdObserver,
    override var promise: MediationLoadResult,
    val cache: MetricsTracker,
) : AdPromise {
    override var loadable: Loadable = EmptyLoadable()

    override fun consume(): Loadable {
        cache.onConsume()
        // If nothing is ready, loadable keeps its previous value, so an earlier ad or
        // EmptyLoadable is returned again.
        findReadyAd()?.let {
            loadable = it.loadable
            it.onConsumed()
            promise = it.loadResult
        }
        XMediatorLogger.debug(Category.adPromise) { "AdPromiseNative consume. Cache is empty = ${loadable is EmptyLoadable}"}
        return loadable
    }

    // Discards cached ads whose native adapter is missing or no longer ready
    fun findReadyAd(): CachedAd? {
        var cachedAd: CachedAd? = source.next()
        while (cachedAd != null) {
            val adapter = cachedAd.loadable as? NativeAdapter
            if (adapter?.isReady() == true) {
                return cachedAd
            }
            XMediatorLogger.warning(Category.adPromise) { " AdPromiseNative - no longer available $cachedAd" }
            // Destroyed before moving on, so skipped ads aren't left behind.
            cachedAd.loadable.destroy()
            cachedAd = source.next()
        }
        return null
    }
}
