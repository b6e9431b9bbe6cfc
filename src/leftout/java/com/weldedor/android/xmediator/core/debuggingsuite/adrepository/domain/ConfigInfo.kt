package com.weldedor.android.xmediator.core.debuggingsuite.adrepository.domain

import com.weldedor.android.xmediator.core.internal.AdOwner
import com.weldedor.android.xmediator.core.internal.AdRepoMetricsSnapshot2

/**
 * Configuration and cache info for one ad type
 */
internal data class ConfigInfo(
    val type: AdOwner,
    val minCache: Int,
    val maxCache: Int,
    val parallelism: Int,
    val placements: List<PlacementInfo>,
    val cacheCount: Int,
    val cachedItems: List<CachedItemInfo>,
    val metrics: AdRepoMetricsSnapshot2.AdRepoCounters? = null,
    val metricsUptimeMillis: Long? = null,
)
