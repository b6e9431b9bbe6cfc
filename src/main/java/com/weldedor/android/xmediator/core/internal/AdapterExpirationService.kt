/*
 * Tracks adapters that can expire and routes an adapter-reported expiration to an observer and a
 * per-adapter callback. observeExpiration stores the latest observer and callback for an Expirable
 * adapter in a concurrent map and, when a toggle allows, attaches an inner listener that feeds
 * handleExpired. release and dispose end the tracking: dispose removes the entry and detaches only
 * this service's own listener, while release either disposes or just drops the callback.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationListener
import com.drabenex.xmediator.core.domain.mediation.adapters.Expirable
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.concurrent.ConcurrentHashMap

internal class AdapterExpirationService(
    private val observerProvider: () -> AdapterObserver
) : AdapterLoadCallback {

    /**
     * Fields are mutable so that a repeated observeExpiration can swap the observer and callback
     * in place. A null callback means the observer still hears of expirations but the caller does
     * not.
     */
    private class Observation(
        var observer: InternalLoadResult,
        var expirationCallback: ((AdapterExpirationInfo) -> Unit)?
    )

    private val observations = ConcurrentHashMap<Loadable, Observation>()

    override fun observeExpiration(
        adapter: Loadable,
        observer: InternalLoadResult,
        onExpired: (AdapterExpirationInfo) -> Unit
    ) {
        /**
         * Adapters that are not Expirable are never tracked, so later release or dispose calls on
         * them find no entry.
         */
        if (adapter !is Expirable) return

        /**
         * The lookup and insert run under a lock on the map, so two registrations for one adapter
         * cannot both create an entry. The later call's observer and callback win.
         */
        synchronized(observations) {
            observations[adapter]?.apply {
                this.observer = observer
                this.expirationCallback = onExpired
            } ?: run {
                observations[adapter] = Observation(observer, onExpired)
            }
        }

        if (XMediatorToggles.isAdReportedExpirationEnabled) {
            // The type check keeps this service's existing listener rather than replacing it on
            // every registration.
            if (adapter.expirationListener !is ExpirationListener) {
                adapter.expirationListener = ExpirationListener(adapter)
            }
        }
    }

    override fun release(adapter: Loadable) {
        val disposeBehavior = XMediatorToggles.isAdExpirationReleaseDisposeBehaviorEnabled
        XMediatorLogger.debug(ExpirationLogTag) {
            "Release called for adapter=${adapter.instanceId()}, disposeBehaviorEnabled=$disposeBehavior"
        }

        if (disposeBehavior) {
            dispose(adapter)
        } else {
            // The entry is kept, so a later expiration still notifies the observer but skips the
            // callback.
            observations[adapter]?.expirationCallback = null
        }
    }

    override fun dispose(adapter: Loadable) {
        XMediatorLogger.debug(ExpirationLogTag) {
            "Dispose called for adapter=${adapter.instanceId()}"
        }
        observations[adapter]?.expirationCallback = null
        observations.remove(adapter)

        // Only a listener of this service's own type is cleared, so a listener set elsewhere stays
        // attached.
        if (adapter is Expirable && adapter.expirationListener is ExpirationListener) {
            adapter.expirationListener = null
        }
    }

    // Adapter class name plus identity hash, for log messages
    private fun Loadable.instanceId(): String =
        "${this::class.simpleName ?: "UnknownAdapter"}@${hashCode()}"

    private inner class ExpirationListener(
        private val adapter: Loadable
    ) : AdapterExpirationListener {
        override fun onExpired(info: AdapterExpirationInfo) {
            handleExpired(adapter, info)
        }
    }

    private fun handleExpired(adapter: Loadable, info: AdapterExpirationInfo) {
        XMediatorLogger.debug(ExpirationLogTag) { "Handle expired: $info" }

        val observation = observations[adapter]
        if (observation == null) {
            XMediatorLogger.debug(ExpirationLogTag) { "Skipping callback because observation is null" }
            return
        }

        // The observer is notified before the reload-flag check, so it hears every expiration that
        // has a tracked entry.
        observerProvider().notifyExpired(observation.observer, info)

        val shouldSkipCallback = if (XMediatorToggles.isAdExpirationReloadCheckFlagEnabled) {
            // This skips only when the extras hold exactly false. A missing key, null extras or
            // true all let the callback run.
            info.extras?.get("should_load_new_ad") == false
        } else {
            false
        }

        if (shouldSkipCallback) {
            XMediatorLogger.debug(ExpirationLogTag) { "Skipping callback because should_load_new_ad is false" }
            return
        }

        val callback = observation.expirationCallback ?: return
        // A throwing callback is logged and swallowed, so the exception does not escape onExpired.
        try {
            callback(info)
        } catch (t: Throwable) {
            XMediatorLogger.error(ExpirationLogTag) {
                "ExpirationService callback threw: ${t.message}"
            }
        }
    }
}
