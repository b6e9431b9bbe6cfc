/*
 * Keeps the suite's placements in memory, by id; a new save replaces a placement with the same id.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.infrastructure

import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.PlacementRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.Placement
import java.util.concurrent.ConcurrentHashMap

internal class InMemoryPlacementRepository : PlacementRepository {
    private val placements = ConcurrentHashMap<String, Placement>()

    override fun save(placements: List<Placement>) {
        placements.forEach { this.placements[it.id] = it }
    }

    override fun get(id: String): Placement? = placements[id]
}
