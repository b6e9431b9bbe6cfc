/*
 * Pairs an uptime reading in milliseconds with one metrics entry per cache key.
 */
package com.weldedor.android.xmediator.core.internal

internal data class AdRepoMetricsSnapshot(
    val uptimeMillis: Long,
    val metrics: Map<AdCacheType, AdRepoMetricsSnapshot2>
)
