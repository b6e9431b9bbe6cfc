/*
 * Checks whether a host answers by fetching its ping path, and returns true only when the body's
 * response field is exactly "pong".
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class HostPinger(private val httpClient: ApiService) {
    suspend fun ping(host: String): Boolean {
        XMediatorLogger.debug(Category.hostPing) { "Pinging  host $host" }
        // Trailing slashes are trimmed, so both "h/" and "h" become "h/xmediator/ping".
        val response = httpClient.fetch(host.trimEnd('/') + "/xmediator/ping")
        XMediatorLogger.debug(Category.hostPing) { "Ping response was ${response.body()?.response}" }
        return response.body()?.response == "pong"
    }
}
