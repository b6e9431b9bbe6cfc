/*
 * Serves fullscreen ad requests for one ad cache type by waiting on every session registry until
 * one of them reports an ad. getAd suspends through wrapCallback, and getAdWithCallback creates an
 * ad session, attaches a single MultiAdCacheObserver to all registries and removes the request key
 * from the config data source in the background. When a registry reports an added key, the
 * observer picks an ad of its own type or, failing that, one of the first type in the rule
 * RuleSelector chooses. It then loads that ad through FullscreenAdLoader, detaches from every
 * registry and resumes the caller with success. handleEvent only stores incoming config items.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.EitherKt.success
import com.drabenex.xmediator.core.utils.SafeContinuation
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.wrapCallback
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class FullscreenAdRepository(
    private val adCacheType: AdCacheType,
    private val adRepository: ConfigDataSource,
    private val repositories: LinkedHashMap<AdCacheType, SessionRegistry>,
    zOrderMap: LinkedHashMap<AdCacheType, SessionRegistry>,
    private val resolvers: List<RuleConfig>,
    dispatcherProvider: DispatcherProvider,
    trackingConfig: TrackingConfig,
    viewabilityService: ViewabilityConfigurationService,
    private val observerFactory: SessionFactory,
) : AdRequestRepository {

    private val logTag = "$adCacheType(IAFFullscreenAdRepositoryService)"
    /**
     * The SupervisorJob keeps one failed launched job from cancelling the others in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.ioDispatcher)
    private val fullscreenAdLoader = FullscreenAdLoader(
        adCacheType,
        repositories,
        zOrderMap,
        scope,
        trackingConfig,
        viewabilityService,
        dispatcherProvider,
        observerFactory,
    )
    /**
     * The selector is given a lambda rather than the toggle's value.
     */
    private val resolverSelector = RuleSelector(
        { XMediatorToggles.isIAFForceRequireTargetValueEnabled },
    )

    override suspend fun handleEvent(event: AdConfigItem) {
        AdRepoLog.logDebug(logTag) { "#start" }
        adRepository.save(event)
    }

    override suspend fun getAd(request: AdRequest): Either<AdapterLoadFailure, AdResult> {
        AdRepoLog.logDebug(logTag) { "#getAd $request" }
        // The caller stays suspended until the observer resumes the continuation, and this path
        // only ever produces a success result.
        return wrapCallback { continuation -> getAdWithCallback(request, continuation) }
    }

    override suspend fun onClose(adKey: String) {
        AdRepoLog.logDebug(logTag) { "#onClose $adKey" }
    }

    private fun getAdWithCallback(request: AdRequest, callback: SafeContinuation) {
        val listener = observerFactory.createAdSession()

        val multiObserver = MultiAdCacheObserver(
            repositories,
            listener,
            { ad -> resumeWithAd(callback, ad) }
        )

        // The notified check stops attaching to further registries once the observer has already
        // resolved during this loop.
        repositories.values.forEach {
            if (!multiObserver.notified.get()) it.addListener(multiObserver)
        }

        listener.onResolveStarted()

        // Key removal runs on the IO scope, so getAdWithCallback returns without waiting for it.
        scope.launch {
            adRepository.removeValue(request.key)
        }
    }

    private fun resumeWithAd(callback: SafeContinuation, ad: AdResult) {
        callback.resume(ad.success())
    }

    private data class ResolvedAd(
        val adCacheType: AdCacheType,
        val information: LoadableAdItem.Key
    )

    private inner class MultiAdCacheObserver(
        private val repositories: LinkedHashMap<AdCacheType, SessionRegistry>,
        private val listener: AdSession,
        private val onResolved: (AdResult) -> Unit,
    ) : SessionRegistry.Listener {

        /**
         * Flipped at most once, so even if two registries report additions concurrently the
         * continuation is resumed only once.
         */
        val notified = AtomicBoolean(false)

        override fun onAdded(key: LoadableAdItem.Key) {
            if (!notified.get()) {
                // Snapshot of each registry's keys with empty ones dropped; e.g. if this type's
                // registry is empty and another type holds [k1], the own lookup yields null and
                // only the selected rule's first sequence type is tried, giving null if that type
                // is absent here.
                val idMapping = repositories
                    .mapValues { (_, registry) -> registry.getAll() }
                    .filterValues { it.isNotEmpty() }

                // Prefer an ad of this type; otherwise take the first type of the selected rule.
                val selection = run {
                    val own = idMapping[adCacheType]?.firstOrNull()
                    if (own != null) ResolvedAd(adCacheType, own)
                    else resolverSelector.selectRule(
                        resolvers, null, idMapping,
                    )?.sequence?.firstOrNull()?.let { adCacheType ->
                        val key = idMapping[adCacheType]?.firstOrNull() ?: return@let null
                        ResolvedAd(adCacheType, key)
                    }
                }

                // compareAndSet lets only the first caller past this point load an ad; a null
                // selection leaves the observer attached to wait for the next onAdded.
                if (selection != null && notified.compareAndSet(false, true)) {
                    val ad = fullscreenAdLoader.getAd(
                        selection.information, resolvers, selection.adCacheType, listener::onResolved
                    )
                    // Detaching before resuming keeps later registry additions from reaching this
                    // finished observer.
                    repositories.values.forEach { it.removeListener(this) }
                    onResolved(ad)
                }
            }
        }

        override fun toString(): String {
            return "MultiAdCacheObserver"
        }
    }
}
