/*
 * Stores the latest connectivity state on the banner, logs it at debug level, then has the banner
 * re-evaluate its retry timer.
 */
package com.drabenex.xmediator.core.api

import com.drabenex.xmediator.core.utils.logging.Level

internal class BannerConnectivityRetry(
    private val banner: Banner
) {
    suspend fun invokeSuspend(online: Boolean) {
        // The flag is set before the timer update so that the update sees the new value.
        banner.isOnline = online
        banner.log(Level.DEBUG) { connectivityLogMessage(online) }
        banner.updateRetryTimerState()
    }

    private fun connectivityLogMessage(online: Boolean): String {
        return "Retry connectivity changed: online=$online"
    }
}
