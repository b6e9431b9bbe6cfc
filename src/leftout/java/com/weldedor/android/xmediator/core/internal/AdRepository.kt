/*
 * Serves ad requests for one ad type. getAd switches to the main thread, creates a fresh session
 * and a cache observer, starts the session, and removes the data-source value for the request key
 * in the background. When the registry reports an added key, the observer attaches the session to
 * requestMode. It then picks that key's promise value from the factory's current instance cache
 * and wraps it in the result type for the factory's ad type. That result resumes the suspended
 * getAd call as a success.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.EitherKt.success
import com.drabenex.xmediator.core.utils.SafeContinuation
import com.drabenex.xmediator.core.utils.wrapCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class AdRepository(
    dispatcherProvider: DispatcherProvider,
    private val cache: SessionRegistry,
    private val provider: ConfigDataSource,
    private val requestFactory: PromiseCreator,
    private val requestMode: AdType2,
    private val sessionFactory: SessionFactory,
) : AdRequestRepository {
    /**
     * Prefix for the debug logs, built from the string form of the ad type.
     */
    private val logTag = "$requestMode(adRepository)"

    /**
     * Background work runs on the IO dispatcher, and the SupervisorJob keeps one failed launch
     * from cancelling the others.
     */
    private val scope = CoroutineScope(context = SupervisorJob() + dispatcherProvider.io)

    /**
     * Links registry notifications to a single getAd call, and onResult carries the wrapped result
     * back to that call's continuation.
     */
    private inner class AdCacheObserver(
        private val cache: SessionRegistry,
        private val factory: PromiseCreator,
        private val onCacheHit: (LoadableAdItem) -> Unit,
        private val session: AdSession,
        private val onResult: (AdResult) -> Unit,
    ) : SessionRegistry.Listener {
        override fun onAdded(key: LoadableAdItem.Key) {
            AdRepoLog.logDebug("") { "onAdded: cache hit with $key" }

            session.attach(requestMode)
            cache.removeListener(this)
            // The branch follows the factory's ad type, not requestMode. Only the banner result
            // receives onCacheHit, so only banners reach the update-and-close path.
            val promise =
                when (factory.callbackStore) {
                    is AdType2.Interstitial ->
                        InterstitialAdResult(
                            factory.instanceCache,
                            PromiseCreator.pickPromiseValue(factory.instanceCache.getCurrent(), key).value,
                            factory.bestInstanceStore,
                        )

                    is AdType2.Banner ->
                        BannerAdResult(
                            factory.instanceCache,
                            PromiseCreator.pickPromiseValue(factory.instanceCache.getCurrent(), key).value,
                            onCacheHit,
                            factory.bestInstanceStore,
                        )

                    is AdType2.Rewarded ->
                        RewardedAdResult(
                            factory.instanceCache,
                            PromiseCreator.pickPromiseValue(factory.instanceCache.getCurrent(), key).value,
                            factory.bestInstanceStore,
                        )
                }

            onResult(promise)
        }

        override fun toString(): String = "AdRepositoryCacheObserver"
    }

    /**
     * Stores a value under the item key in the data source. Callers reach this directly or after a
     * banner cache hit.
     */
    override suspend fun onClose(itemKey: String) {
        AdRepoLog.logDebug(logTag) { "#onClose $itemKey" }
        provider.putValue(key = itemKey)
    }

    override suspend fun handleRequest(request: AdConfigItem) {
        provider.fetchSettings(
            request,
        )
    }

    override suspend fun getAd(request: AdRequest2): Either<AdapterLoadFailure, AdResult> =
        withContext(Dispatchers.Main) {
            wrapCallback { continuation: SafeContinuation ->
                AdRepoLog.logDebug(logTag) { "getAd: $request" }

                val session = sessionFactory.createSession()
                AdCacheObserver(
                    cache = cache,
                    factory = requestFactory,
                    onCacheHit = ::onCacheHit,
                    session = session,
                    onResult = { result -> continuation.resume(success(result)) },
                ).also(cache::addListener)

                session.start()

                // This runs on the IO scope, so getAd does not wait for the removal before it
                // suspends on the continuation.
                scope.launch {
                    provider.removeValue(key = request.key)
                }
            }
        }

    /**
     * Both steps run in order inside one coroutine, so onClose always follows
     * applyUpdatedLoadInfo. The item is closed by the name of its waterfall item.
     */
    private fun onCacheHit(item: LoadableAdItem) {
        scope.launch {
            item.applyUpdatedLoadInfo()
            onClose(itemKey = item.waterfall.item)
        }
    }
}
