/*
 * Holds one cached instance: id, partner, ecpm, priority and an optional placement id, all
 * private.
 */
package com.weldedor.android.xmediator.core.internal

import unnamed.jke

internal data class CacheInstanceDTO(
    @jke("i") private val id: String,
    @jke("p") private val partner: String,
    @jke("c") private val ecpm: Double,
    @jke("pr") private val priority: Int,
    @jke("pid") private val placementId: String?,
)
