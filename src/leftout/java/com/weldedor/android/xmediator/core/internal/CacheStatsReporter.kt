/*
 * Periodically turns a cache metrics snapshot into structured log events. Once started, a
 * coroutine in the supplied scope waits a fixed interval, bumps a cycle counter and asks the
 * snapshot source for its latest result, and a null result skips the cycle. For each placement in
 * the snapshot it builds one INFO event holding a flat summary, then one DEBUG event per placement
 * metric and one per inventory ad. All of these events share base fields built from the routing,
 * the session configuration and the cycle count, and they reach the log sink in that order.
 */
package com.weldedor.android.xmediator.core.internal

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class CacheStatsReporter(
    snapshotSource: CacheToolSnapshotProvider,
    private val configProvider: SessionManager,
    private val scope: CoroutineScope,
) : Startable {

    private val snapshotSource: ResultProvider = snapshotSource
    private val metricsMapper = MetricsMapper
    private val logSink = LogSink

    /**
     * Fixed wait before each report, so reports come at least 30 seconds apart, and further apart
     * when building and logging a cycle takes time.
     */
    private val interval: Duration = 30.seconds

    /**
     * Handle to the running loop; start reads and replaces it under the instance lock, so
     * concurrent calls cannot launch two loops.
     */
    private var job: Job? = null
    /**
     * Counts cycles since construction, including cycles whose snapshot was null, and start never
     * resets it, so a relaunched loop continues the count. Example: if the first two snapshots are
     * null, the first report carries 3.
     */
    private var cycleCount = 0L

    @Synchronized
    override fun start() {
        // Returns without effect while a previous loop is active; a null job, or one that finished
        // or was cancelled, lets a new loop start.
        if (job?.isActive == true) return
        job = scope.launch {
            // Ends once the scope is cancelled; delay also throws on cancellation, so the loop can
            // stop during the wait as well.
            while (isActive) {
                // Each report is emitted after a full interval has elapsed.
                delay(interval)
                cycleCount += 1
                // A null snapshot emits nothing this cycle, although the cycle number above was
                // already used up.
                val snapshot = snapshotSource.getResult()
                if (snapshot != null) {
                    // Read once per cycle, so every event of this cycle reports the same
                    // connectivity and config hash.
                    val sessionConfig = configProvider.snapshot

                    snapshot.metrics.forEach { (placementId, metrics) ->
                        val routing = metricsMapper.targetsFor(placementId)
                        val base = metricsMapper.baseMap(
                            routing,
                            snapshot.uptimeMillis,
                            connectivity = sessionConfig.networkConnectivity,
                            configHash = sessionConfig.configHash,
                            cycleCount = cycleCount
                        )

                        // apply returns base itself, so aggregate and base are the same mutable
                        // map, and the keys below are added in place on top of the base fields.
                        val aggregate = base.apply {
                            put("cache_count", metrics.hitCount)
                            put("config_min", metrics.cacheConfig.minSize)
                            put("config_max", metrics.cacheConfig.maxSize)
                            put("config_parallelism", metrics.cacheConfig.parallelism)
                            put("config_retry_initial_delay_ms", metrics.cacheConfig.retryPolicy.initialDelayMs)
                            put("config_retry_base", metrics.cacheConfig.retryPolicy.base)
                            put("config_retry_limit", metrics.cacheConfig.retryPolicy.limitMs)
                            // True only when an iaf block is configured; the rules list below is
                            // empty both when the block is missing and when it has no rules, so
                            // this flag tells those cases apart.
                            put("config_iaf_enabled", metrics.cacheConfig.iaf != null)
                            put(
                                "config_iaf_rules",
                                metrics.cacheConfig.iaf?.rules?.map { rule ->
                                    mapOf(
                                        "sequence" to rule.sequence.joinToString(","),
                                        "min_value_ratio" to rule.minValueRatio,
                                        "require_target_value" to rule.requireTargetValue
                                    )
                                } ?: emptyList<Map<String, Any?>>()
                            )
                            put("starvation_time_to_first_ad_ms", metrics.starvation.timeToFirstAdMs)
                            put("starvation_initial_attempts", metrics.starvation.initialAttempts)
                            put("starvation_initial_no_fills", metrics.starvation.initialNoFills)
                            put("starvation_initial_failures", metrics.starvation.initialFailures)
                            put("starvation_empty_episodes", metrics.starvation.emptyEpisodes)
                            put("starvation_empty_time_total_ms", metrics.starvation.emptyTimeTotalMs)
                            put("starvation_empty_time_max_ms", metrics.starvation.emptyTimeMaxMs)
                            put("starvation_empty_time_backoff_ms", metrics.starvation.emptyTimeBackoffMs)
                            put("starvation_empty_time_idle_ms", metrics.starvation.emptyTimeIdleMs)
                            put("flow_ads_added", metrics.flow.adsAdded)
                            put("flow_ads_used", metrics.flow.adsUsed)
                            put("flow_ads_expired", metrics.flow.adsExpired)
                            put("flow_ads_dropped", metrics.flow.adsDropped)
                            // Each eCPM field stays null when its cents value is null; only values
                            // that are present go through ecpm.
                            put("flow_ecpm_avg", metrics.flow.averageEcpmCents?.let { metricsMapper.ecpm(it) })
                            put("flow_ecpm_max", metrics.flow.maxEcpmCents?.let { metricsMapper.ecpm(it) })
                            put("flow_ecpm_min", metrics.flow.minEcpmCents?.let { metricsMapper.ecpm(it) })
                            put("flow_ecpm_lost_avg", metrics.flow.averageLostEcpmCents?.let { metricsMapper.ecpm(it) })
                            put("waterfall_attempts", metrics.waterfall.attempts)
                            put("waterfall_fills", metrics.waterfall.fills)
                            put("waterfall_no_fills", metrics.waterfall.noFills)
                            put("waterfall_failures", metrics.waterfall.failures)
                            put("retry_activations", metrics.retry.activations)
                            put("retry_wait_total_ms", metrics.retry.totalWaitMs)
                            put("retry_wait_while_empty_ms", metrics.retry.waitWhileEmptyMs)
                            put("retry_delay_max_ms", metrics.retry.maxDelayMs)
                            put("retry_resets", metrics.retry.resets)
                            put("load_demand_requests", metrics.loadDemand.requestCount)
                            put("load_demand_deferred_requests", metrics.loadDemand.deferredRequestCount)
                            put("load_demand_pending_requests", metrics.loadDemand.pendingRequestCount)
                            put(
                                "load_demand_resolution_wait_avg_ms",
                                metrics.loadDemand.averageResolutionWaitMs
                            )
                            put("load_demand_resolution_wait_max_ms", metrics.loadDemand.maxResolutionWaitMs)
                            put("show_demand_consume_attempts", metrics.demand.consumeAttempts)
                            put("show_demand_empty_attempts", metrics.demand.emptyAttempts)
                            // The iaf_ keys appear only when the metrics carry iaf data, so
                            // otherwise they are absent rather than zero.
                            metrics.iaf?.let { iaf ->
                                put("iaf_loads", iaf.loads)
                                put("iaf_shows", iaf.shows)
                                put("iaf_shows_with_target", iaf.showsWithTarget)
                                put("iaf_shows_without_target", iaf.showsWithoutTarget)
                            }
                            // Per-placement entries nested in the summary; the same
                            // placementMetrics call is repeated below to emit one DEBUG event per
                            // placement.
                            val placementMetrics = metricsMapper.placementMetrics(metrics.cacheConfig)
                            put(
                                "placements",
                                placementMetrics.map { (id, detail) ->
                                    metricsMapper.placementEntry(metrics.waterfall, id, detail.eligible, detail.positionSamples)
                                }
                            )
                            // Carries the same five fields as each per-ad DEBUG event below, so
                            // the summary and the detail events agree.
                            put(
                                "instances",
                                metrics.adInventory.ads.map { ad ->
                                    mapOf(
                                        "id" to ad.id,
                                        "partner" to ad.partner,
                                        "ecpm" to metricsMapper.ecpm(ad.ecpmCents),
                                        "priority" to ad.priority,
                                        "placement" to ad.placementId,
                                    )
                                }
                            )
                        }

                        metricsMapper.sanitize(aggregate)
                        val entries = mutableListOf<LogEvent>()
                        // The summary is first in the list and is the only INFO event of the
                        // cycle.
                        entries += LogEvent(
                            instanceId = routing.logInstanceId,
                            level = LogLevel.INFO,
                            message = metricsMapper.gson.toJson(aggregate)
                        )

                        // Each detail event starts from a fresh base map, so keys from one event
                        // never leak into another.
                        metricsMapper.placementMetrics(metrics.cacheConfig).forEach { (id, detail) ->
                            val entry = metricsMapper.baseMap(
                                routing,
                                snapshot.uptimeMillis,
                                connectivity = sessionConfig.networkConnectivity,
                                configHash = sessionConfig.configHash,
                                cycleCount = cycleCount
                            )
                            // Set before putAll, so an entity key in the placement entry would
                            // replace this tag.
                            entry["entity"] = "placement"
                            entry.putAll(
                                metricsMapper.placementEntry(metrics.waterfall, id, detail.eligible, detail.positionSamples)
                            )
                            metricsMapper.sanitize(entry)
                            entries += LogEvent(routing.logInstanceId, LogLevel.DEBUG, metricsMapper.gson.toJson(entry))
                        }

                        metrics.adInventory.ads.forEach { ad ->
                            val entry = metricsMapper.baseMap(
                                routing,
                                snapshot.uptimeMillis,
                                connectivity = sessionConfig.networkConnectivity,
                                configHash = sessionConfig.configHash,
                                cycleCount = cycleCount
                            )
                            entry["entity"] = "instance"
                            entry.putAll(
                                mapOf(
                                    "id" to ad.id,
                                    "partner" to ad.partner,
                                    "ecpm" to metricsMapper.ecpm(ad.ecpmCents),
                                    "priority" to ad.priority,
                                    "placement" to ad.placementId,
                                )
                            )
                            metricsMapper.sanitize(entry)
                            entries += LogEvent(routing.logInstanceId, LogLevel.DEBUG, metricsMapper.gson.toJson(entry))
                        }

                        // A placement's events reach the sink only after all of them are built, in
                        // the order summary, placements, then instances.
                        entries.forEach(logSink::log)
                    }
                }
            }
        }
    }
}
