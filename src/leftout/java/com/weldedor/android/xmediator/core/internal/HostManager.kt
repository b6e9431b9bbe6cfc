/*
 * Tracks which API host to use and moves along an ordered host list when a host fails, saving both
 * the list and the chosen host to the store. The list and the current host come from in-memory
 * values set at runtime, otherwise from the store, then from the built-in defaults.
 * switchToNextHost advances only when the caller's host matches the current one, so a late failure
 * report for an older host cannot skip a host.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class HostManager(
    private val store: DataStoreHostsRepository
) : HostFailover {

    companion object {

        val defaultHosts = listOf(
            "https://api.x3m.biz",
            "https://api.weldedor.com",
            "https://api.loomit.ai"
        )
    }

    private var hosts: ArrayList<String>? = null
    /**
     * Evaluated once; later store changes are not seen here, and saveHosts takes effect through
     * hosts instead.
     */
    private val lazyHosts: List<String> by lazy { store.getAll() ?: defaultHosts }
    private var currentHost: String? = null
    private val lazyHost: String by lazy { store.getStoredHost() ?: defaultHosts[0] }

    override fun getCurrentHost(): String {
        return currentHost ?: lazyHost
    }

    override fun getLastHost(): String {
        return getHosts().last()
    }

    private fun getHosts(): List<String> {
        return hosts ?: lazyHosts
    }

    override suspend fun switchToNextHost(host: String) {
        val current = getCurrentHost()
        if (host != current) {
            XMediatorLogger.debug(Category.hostsCategory) { "Attempted to switch with unmatching hosts to same host $host, $current." }
            return
        }
        // With hosts [a, b, c], a failing c gives index 3, which stays on c; a host missing from
        // the list gives index 0, the first host.
        val index = getHosts().indexOf(host) + 1
        val nextHost = if (index >= getHosts().size) getHosts().last() else getHosts()[index]
        XMediatorLogger.error(Category.hostsCategory) { "Switching from $host to $nextHost." }
        currentHost = nextHost
        store.setCurrentHost(nextHost)
    }

    override suspend fun useLastHost() {
        val lastHost = getLastHost()
        currentHost = lastHost
        store.setCurrentHost(lastHost)
    }

    override suspend fun saveHosts(newHosts: ArrayList<String>) {
        // Skips the log and store write only when an equal, non-empty list is already held.
        if ((hosts ?: emptyList<String>()).isNotEmpty() && hosts == newHosts) return
        XMediatorLogger.info(Category.hostsCategory) { "Saving new hosts $newHosts" }
        hosts = newHosts
        store.saveHosts(newHosts)
    }
}
