/*
 * Keeps the suite's partner networks in memory; a new save replaces a network with the same id.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.infrastructure

import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.NetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.Network
import java.util.concurrent.ConcurrentHashMap

internal class InMemoryNetworkRepository : NetworkRepository {
    private val networks = ConcurrentHashMap<String, Network>()

    override fun save(networks: List<Network>) {
        networks.forEach { this.networks[it.id] = it }
    }

    override fun listById(ids: List<String>): List<Network> = ids.mapNotNull { networks[it] }

    override fun findByName(name: String): Network? =
        networks.values.firstOrNull { it.name.equals(name, ignoreCase = true) }
}
