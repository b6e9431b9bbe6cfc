/*
 * Each host is rewritten with withHttps before the whole list goes to the provider in one update
 * call.
 */
package com.weldedor.android.xmediator.core.internal

/**
 * Splits a comma-separated host list and passes the hosts to the host provider.
 */
internal class HostUpdateTask(
    private val hostService: NetworkHostStatusService,
    private val hostsList: String
) {
    suspend fun run() {
        hostService.hostProvider.update(
            hostsList.split(",").map {
                NetworkHostStatusService.withHttps(it)
            }
        )
    }
}
