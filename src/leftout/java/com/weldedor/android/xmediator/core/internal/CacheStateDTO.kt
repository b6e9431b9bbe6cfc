/*
 * Holds a cache's size and instance list, each field tagged with a one-letter name.
 */
package com.weldedor.android.xmediator.core.internal

import unnamed.jke

internal data class CacheStateDTO(
    @field:jke("s") val size: Int,
    @field:jke("i") val instances: List<CacheInstanceDto>,
)
