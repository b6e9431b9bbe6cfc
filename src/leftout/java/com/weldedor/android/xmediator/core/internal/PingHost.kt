/*
 * Pings one host through a HostProvider and moves to the next host when the ping fails or throws
 * an IOException. pingInProgress is raised for the call and lowered on every path, including other
 * exceptions, which propagate after the finally block.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.io.IOException

internal class PingHost(
    val hostProvider: HostProvider,
    val host: String,
) {

    suspend fun ping() {
        try {
            hostProvider.pingInProgress.set(true)
            val isSuccessfulPing = hostProvider.pingService.ping(host)
            hostProvider.pingInProgress.set(false)
            if (isSuccessfulPing) {
                XMediatorLogger.debug(Category.hostPing) { host.successMessage() }
            } else {
                XMediatorLogger.warning(Category.hostPing) { "Bad ping, switching to next current host" }
                hostProvider.hostSwitcher.switchToNextHost(host)
            }
        } catch (exception: IOException) {
            XMediatorLogger.warning(Category.hostPing) { exception.message() }
            hostProvider.pingInProgress.set(false)
            hostProvider.hostSwitcher.switchToNextHost(host)
        } finally {
            hostProvider.pingInProgress.set(false)
        }
    }

    private fun String.successMessage() = "Successful ping, keeping current host $host."

    private fun IOException.message() = "Exception ${this::class.java} when ping, switching to next current host"
}
