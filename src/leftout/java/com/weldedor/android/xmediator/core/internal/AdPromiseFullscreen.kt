/*
 * Serves fullscreen ads from a waterfall queue and tracks which mediation result is current. load
 * pulls the first usable ad from the queue, makes it the active loadable and adopts its promise.
 * setListener attaches an observer that watches the queue, ranked by the current instance's
 * priority and id. onPromiseUpdated swaps in a new result and forwards it to the listener. reset
 * and every load detach that observer.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.adapters.Showable
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class AdPromiseFullscreen(
    private val waterfall: ExpiringQueue,
    private var currentPromise: MediationLoadResult,
    private val onDestroyed: ((LoadSuccessEvent) -> Unit)?,
    private val cacheService: MetricsTracker,
) : AdPromiseSource,
    AdapterConstants,
    InterstitialAdLoader {

    // the current and active ad
    override var loadable: Loadable = EmptyLoadable()
        /**
         * Starts as an EmptyLoadable and is replaced only inside load, so a load that finds no
         * ready ad returns the previous one.
         */
        private set

    override val promise: MediationLoadResult
        get() = currentPromise
    private var listener: AdLoadListener? = null
    private var observer: BetterAdObserver? = null

    /**
     * After this, onPromiseUpdated still stores new results but no longer notifies anyone.
     */
    override fun reset() {
        listener = null
        detachObserver()
    }

    /**
     * If the queue holds no usable ad, loadable and currentPromise stay as they were.
     */
    override fun load(): Loadable {
        cacheService.recordCall()
        detachObserver()
        findReadyAd()?.let { nextAd ->
            loadable = nextAd.loadable
            nextAd.consume()
            currentPromise = nextAd.promise
        }

        XMediatorLogger.debug(Category.adPromise) { CACHE_CALL_MESSAGE }
        return loadable
    }

    /**
     * The observer is built from currentPromise as it is when this call runs, so set the listener
     * after the intended promise is in place.
     */
    override fun setListener(listener: AdLoadListener) {
        this.listener = listener
        attachObserver()
    }

    /**
     * Logging comes first on purpose: describeUpdate reads currentPromise, so it must see the old
     * value before the assignment below.
     */
    override fun onPromiseUpdated(promise: MediationLoadResult) {
        // Try to replace new value
        XMediatorLogger.info(Category.adPromise) { describeUpdate(this, promise) }
        currentPromise = promise
        listener?.onPromiseChanged(promise)
    }

    /**
     * Drains the queue until a usable entry appears, and returns null when it runs empty. For
     * example, with a not-ready interstitial followed by a ready rewarded ad, the first is
     * reported, logged and destroyed, and the second is returned. Banner and native entries are
     * returned without any readiness check.
     */
    fun findReadyAd(): LoadSuccessEvent? {
        var nextAd = waterfall.poll()
        while (nextAd != null) {
            nextAd.consume()
            val promise = nextAd.promise
            when (promise.adType) {
                AdType.INTERSTITIAL, AdType.REWARDED, AdType.APP_OPEN -> {
                    if ((nextAd.loadable as? Showable)?.isReady() == true) {
                        return nextAd
                    }
                    // Stale fullscreen entries are handed to the callback before the loadable is
                    // destroyed.
                    onDestroyed?.invoke(nextAd)
                    XMediatorLogger.warning(Category.adPromise) { noLongerAvailableMessage(promise.adType, nextAd) }
                    nextAd.loadable.destroy()
                }
                AdType.BANNER -> return nextAd
                AdType.NATIVE -> return nextAd
            }
            nextAd = waterfall.poll()
        }
        return null
    }

    private fun attachObserver() {
        // With no network instance in the current promise, no observer is started.
        val instance = currentPromise.findNetworkInstance() ?: return
        val entry = AdRank(instance.priority, instance.waterfallInstance.instanceId)
        val obs = when {
            // When the toggle is off, obs is null and nothing is attached or logged.
            XMediatorToggles.isBetterAdLoadNotificationEnabled.not() -> null
            else -> BetterAdObserver(
                queues = listOf(waterfall),
                currentValue = entry,
            )
        }
        if (obs != null) {
            observer = obs
            obs.owner = this
            // Feeds each queue's current head to the observer before registering it, so an ad
            // already waiting is compared too, not only later additions.
            obs.queues.forEach { q ->
                q.peek()?.also { obs.onAdded(it) }
            }
            obs.queues.forEach { q -> q.addListener(obs) }

            XMediatorLogger.debug(Category.adPromise) { STARTED_MESSAGE }
        }
    }

    /**
     * Clearing owner and unregistering from every queue stops that observer from reaching this
     * instance. STOPPED is logged even when no observer was attached.
     */
    private fun detachObserver() {
        val obs = observer
        if (obs != null) {
            obs.queues.forEach { q -> q.removeListener(obs) }
            obs.owner = null
        }
        observer = null

        XMediatorLogger.debug(Category.adPromise) { STOPPED_MESSAGE }
    }

    companion object {
        /**
         * Formats the old and new AdRank, or null when a promise has no network instance.
         */
        private val describeUpdate = { m: AdPromiseFullscreen, ap: MediationLoadResult -> "Update value ${m.currentPromise.findNetworkInstance()?.let { AdRank(it.priority, it.waterfallInstance.instanceId) }} to ${ap.findNetworkInstance()?.let { AdRank(it.priority, it.waterfallInstance.instanceId) }}" }
        private const val CACHE_CALL_MESSAGE = "AdPromiseFullscreen calling cacheService"
        private const val STARTED_MESSAGE = "BetterAdObserver started"
        private const val STOPPED_MESSAGE = "BetterAdObserver stopped"
        private val noLongerAvailableMessage = { adType: AdType, nextAd: LoadSuccessEvent? -> " $adType - no longer available $nextAd" }
    }
}
