/*
 * Groups one ad format's repository metrics into one immutable value, where iaf may be null and
 * equality compares every field.
 */
package com.weldedor.android.xmediator.core.internal

data class AdRepoFormatMetricsSnapshot(
    val cacheCount: Int,
    val configuration: AdConfiguration,
    val cache: CacheState,
    val starvation: StarvationState,
    val flow: FlowState,
    val waterfall: PerKeySnapshot,
    val retry: RateLimitSnapshot,
    val loadDemand: LatencySnapshot,
    val showDemand: InteractionSnapshot,
    val iaf: IafMetrics?,
)
