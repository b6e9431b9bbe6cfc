/*
 * Describes one cached waterfall: its id, optional timing and confidence settings as Long values,
 * its instances and optional notify parameters, each property tagged with a snake_case key through
 * jke.
 */
package com.weldedor.android.xmediator.core.internal

import unnamed.jke

internal data class CachedWaterfallDTO(
    @jke("waterfall_id")
    val waterfallId: String,
    @jke("auto_refresh")
    val autoRefresh: Long?,
    @jke("auto_load_delay")
    val autoloadDelay: Long?,
    @jke("confidence_threshold")
    val confidenceThreshold: Long?,
    @jke("confidence_timeout")
    val confidenceTimeout: Long?,
    @jke("instances")
    val instances: List<WaterfallInstance>,
    @jke("notify_params")
    val notifyParams: Map<String, Any?>?
)
