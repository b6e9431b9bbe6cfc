/*
 * Tracks device connectivity by wrapping a ConnectivitySource store, exposing its isConnected
 * StateFlow and logging each later change once initialize runs. awaitConnected suspends a caller
 * until that flow reports true, with an optional timeout, and returns whether connectivity came
 * back. The change logger runs in the class's own coroutine scope, separate from callers' scopes.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Application
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.Dispatchers

internal class ConnectivityMonitor : ConnectivityGate {
    private val store: ConnectivityStore = ConnectivitySource()
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)

    override val connected: StateFlow<Boolean> = store.isConnected

    override fun initialize(application: Application) {
        store.setApplication(application)
        XMediatorLogger.debug(LogTag.connectivity) { "ConnectivityMonitor initialized. Connected=${store.isOnline()}" }

        // drop(1) skips the StateFlow's current value, which the line above already logged, so
        // only real transitions produce lost or restored messages.
        connected
            .drop(1)
            .onEach { isConnected ->
                if (!isConnected) {
                    XMediatorLogger.info(LogTag.connectionLost) { "Device lost connection." }
                } else {
                    XMediatorLogger.info(LogTag.connectionRestored) { "Device restored connection." }
                }
            }
            .launchIn(scope)
    }

    override fun isConnected() = store.isOnline()

    override suspend fun awaitConnected(timeout: Duration?): Boolean {
        // The fast path reads store.isOnline() directly rather than the flow and returns true
        // without any wait or wait logging.
        if (isConnected()) {
            XMediatorLogger.debug(LogTag.connectivity) {
                "ConnectivityMonitor.awaitConnected: already online, continuing without wait."
            }
            return true
        }

        XMediatorLogger.info(LogTag.connectivity) { offlineMessage(timeout) }
        val completedConnected = if (timeout == null) {
            waitForConnectivity()
        } else {
            // withTimeoutOrNull yields null when time runs out, mapped to false; for example, a
            // 10-second timeout with no network returns false after 10 seconds. A null timeout
            // waits with no limit.
            withTimeoutOrNull(timeout) { waitForConnectivity() } ?: false
        }

        if (completedConnected) {
            XMediatorLogger.info(LogTag.connectivity) {
                "ConnectivityMonitor.awaitConnected: connectivity restored, resuming flow."
            }
        } else {
            XMediatorLogger.warning(LogTag.connectivity) { timedOutMessage(timeout) }
        }

        return completedConnected
    }

    private suspend fun waitForConnectivity(): Boolean {
        // A StateFlow replays its current value, so a reconnection between the isConnected check
        // and this collection is still seen and first() returns at once.
        connected.filter { it }.first()
        return true
    }

    /**
     * inWholeSeconds truncates, so a 1500 ms timeout prints as 1s; a null timeout adds no suffix.
     */
    private fun offlineMessage(timeout: Duration?): String =
        "ConnectivityMonitor.awaitConnected: offline, waiting for connectivity${
            timeout?.let { " (timeout=${it.inWholeSeconds}s)" }.orEmpty()
        }."

    private fun timedOutMessage(timeout: Duration?): String =
        "ConnectivityMonitor.awaitConnected: timed out waiting for connectivity${
            timeout?.let { " after ${it.inWholeSeconds}s" }.orEmpty()
        }."
}
