/*
 * Pings one host and asks the host provider to switch away from it when the ping fails or throws
 * an IOException. The owner's pingInProgress flag is set for the duration of the ping and cleared
 * on both outcomes.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

import java.io.IOException

internal class SwitchHostIfRequiredSuspendLambda(
    private val owner: NetworkHostStatusService,
    private val host: String,
) {
    suspend operator fun invoke() {
        try {
            owner.pingInProgress.set(true)
            val pingResult = owner.pinger.ping(host)
            owner.pingInProgress.set(false)
            if (!pingResult) {
                XMediatorLogger.warning(HostLogTags.tag) { "Bad ping, switching to next current host" }
                owner.hostProvider.switchHost(host)
            } else {
                XMediatorLogger.debug(HostLogTags.tag) {
                    "Successful ping, keeping current host $host."
                }
            }
        } catch (e: IOException) {
            XMediatorLogger.warning(HostLogTags.tag) {
                "Exception ${e.javaClass} when ping, switching to next current host"
            }
            // The flag is cleared here as well, because an exception thrown by ping skips the
            // reset inside the try block.
            owner.pingInProgress.set(false)
            owner.hostProvider.switchHost(host)
        } finally {
            owner.pingInProgress.set(false)
        }
    }
}
