/*
 * The placements' names the debugging suite's configuration gives, by placement id.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.Placement

interface PlacementRepository {
    fun save(placements: List<Placement>)

    operator fun get(id: String): Placement?
}
