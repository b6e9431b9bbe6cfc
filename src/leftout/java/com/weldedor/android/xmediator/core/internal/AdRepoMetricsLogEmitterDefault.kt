/*
 * Runs a coroutine loop that every 30 seconds takes an ad repository metrics snapshot and writes
 * it to the mediation log as JSON. start launches at most one loop in the supplied scope. Each
 * tick bumps a shared emit counter, reads session state once, and then, for every ad format in the
 * snapshot, builds one INFO summary plus one DEBUG message per placement and per inventory
 * instance. All of these carry that format's group tag. Every message starts from the same base
 * fields, so records from one tick can be matched by emit count and capture time.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Native
import java.util.Objects
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The loop runs inside coroutineScope, so cancelling that scope ends emission; the repository and
 * session tracker are queried again on every tick.
 */
public class AdRepoMetricsLogEmitterDefault(
    private val adRepository: AdRepository,
    private val sdkStateProvider: SessionTracker,
    private val coroutineScope: CoroutineScope,
) : MetricsEmitter {

    /**
     * Both are referenced by object name rather than injected, so every instance shares the same
     * mapper and log sink.
     */
    private val metricsMapper = MetricsMapper
    private val logSink = MediationLogger

    /**
     * The wait comes before each tick, so the first emission appears a full interval after start,
     * not immediately.
     */
    private val interval = 30.seconds
    /**
     * Counts ticks, not successful emissions, and is never reset, so a restarted loop keeps
     * counting from the earlier value.
     */
    private var emitCount = 0L
    /**
     * Null until start runs; holds the current loop so a second start can detect it.
     */
    private var job: Job? = null

    override fun start() {
        // Locking makes the check and the launch one step, so two concurrent start calls cannot
        // both see no active job and launch two loops.
        synchronized(this) {
            // A null, completed or cancelled job falls through, so start relaunches the loop after
            // it has ended.
            if (job?.isActive == true) return
            job = coroutineScope.launch {
                while (isActive) {
                    // delay is cancellable, so cancelling the job or scope ends the loop here as
                    // well as at the isActive check.
                    delay(interval)
                    emitCount++

                    val snapshot = adRepository.metricsSnapshot() ?: continue
                    // Read once per tick, so every message built below shares the same startMillis
                    // and elapsedMillis.
                    val state = sdkStateProvider.currentState()

                    // Each format is handled and logged in full before the next one; a format
                    // missing from formatMetrics produces no messages.
                    for ((format, metrics) in snapshot.formatMetrics) {
                        // This when is an expression with no else branch, so it must be
                        // exhaustive; a new format, kind or size will not compile until it gets a
                        // group here.
                        val sdkMetricsGroups = when (format) {
                            is AdType2.FullScreen -> {
                                when (format.kind) {
                                    AdType2.FullScreenKind.Interstitial -> MetricsMapper.Groups.interstitial
                                    AdType2.FullScreenKind.Rewarded -> MetricsMapper.Groups.rewarded
                                    AdType2.FullScreenKind.AppOpen -> MetricsMapper.Groups.appOpen
                                    is AdType2.FullScreenKind.Custom -> MetricsMapper.Groups.custom
                                }
                            }

                            is AdType2.Banner ->
                                when (format.size) {
                                    AdType2.BannerSize.Standard -> MetricsMapper.Groups.bannerStandard
                                    AdType2.BannerSize.Large -> MetricsMapper.Groups.bannerLarge
                                    AdType2.BannerSize.MediumRectangle -> MetricsMapper.Groups.bannerMediumRectangle
                                }

                            is AdType2.NativeAd ->
                                when (format.size) {
                                    Native.Size.COMPACT -> MetricsMapper.Groups.nativeCompact
                                    Native.Size.STANDARD -> MetricsMapper.Groups.nativeStandard
                                }
                        }

                        // Order is fixed: the summary first, then the placements, then the
                        // instances. With 2 placements and 3 instances, one format yields 6
                        // messages.
                        val messages = buildList {

                            // The summary flattens every metrics section into prefixed keys on top
                            // of the base fields. sanitize is chained with also, so its result is
                            // discarded and only changes it makes to the map reach the serialized
                            // JSON.
                            add(
                                LogMessage(
                                    tag = sdkMetricsGroups.tag,
                                    level = LogLevel.INFO,
                                    message = Objects.requireNonNull(
                                        metricsMapper.gson.toJson(
                                            metricsMapper.baseFields(
                                                sdkMetricsGroups,
                                                snapshot.capturedAtMillis,
                                                state.startMillis,
                                                state.elapsedMillis,
                                                emitCount,
                                            ).apply {

                                                // Keys are written in groups by section prefix
                                                // (config_, starvation_, flow_, waterfall_, retry_,
                                                // load_demand_, show_demand_, iaf_), which keeps the
                                                // JSON fields easy to tell apart.
                                                put("cache_count", metrics.cacheCount)

                                                metrics.config.apply {
                                                    put("config_min", min)
                                                    put("config_max", max)
                                                    put("config_parallelism", parallelism)
                                                    put("config_retry_initial_delay_ms", retry.initialDelayMs)
                                                    put("config_retry_base", retry.base)
                                                    put("config_retry_limit", retry.limit)
                                                    // Enabled means only that an iaf config is present;
                                                    // the rule details follow in config_iaf_rules.
                                                    put("config_iaf_enabled", iaf != null)

                                                    // Each rule's sequence is joined with commas, so
                                                    // ["a","b"] becomes "a,b". With no iaf config the
                                                    // key still appears, as an empty list.
                                                    put(
                                                        "config_iaf_rules",
                                                        iaf?.rules?.map { rule ->
                                                            mapOf(
                                                                "sequence" to rule.sequence.joinToString(","),
                                                                "min_value_ratio" to rule.minValueRatio,
                                                                "require_target_value" to rule.requireTargetValue,
                                                            )
                                                        } ?: emptyList()
                                                    )
                                                }

                                                metrics.starvation.apply {
                                                    put("starvation_time_to_first_ad_ms", timeToFirstAdMs)
                                                    put("starvation_initial_attempts", initialAttempts)
                                                    put("starvation_initial_no_fills", initialNoFills)
                                                    put("starvation_initial_failures", initialFailures)
                                                    put("starvation_empty_episodes", emptyEpisodes)
                                                    put("starvation_empty_time_total_ms", emptyTimeTotalMs)
                                                    put("starvation_empty_time_max_ms", emptyTimeMaxMs)
                                                    put("starvation_empty_time_backoff_ms", emptyTimeBackoffMs)
                                                    put("starvation_empty_time_idle_ms", emptyTimeIdleMs)
                                                }

                                                metrics.flow.apply {
                                                    put("flow_ads_added", adsAdded)
                                                    put("flow_ads_used", adsUsed)
                                                    put("flow_ads_expired", adsExpired)
                                                    put("flow_ads_dropped", adsDropped)
                                                    // Each average, max and min is rounded only when
                                                    // present; a missing value is put as null rather
                                                    // than left out.
                                                    put(
                                                        "flow_ecpm_avg",
                                                        ecpmAvg?.let { metricsMapper.roundValue(it) }
                                                    )
                                                    put(
                                                        "flow_ecpm_max",
                                                        ecpmMax?.let { metricsMapper.roundValue(it) }
                                                    )
                                                    put(
                                                        "flow_ecpm_min",
                                                        ecpmMin?.let { metricsMapper.roundValue(it) }
                                                    )
                                                    put(
                                                        "flow_ecpm_lost_avg",
                                                        ecpmLostAvg?.let { metricsMapper.roundValue(it) }
                                                    )
                                                }

                                                metrics.waterfall.apply {
                                                    put("waterfall_attempts", attempts)
                                                    put("waterfall_fills", fills)
                                                    put("waterfall_no_fills", noFills)
                                                    put("waterfall_failures", failures)
                                                }

                                                metrics.retry.apply {
                                                    put("retry_activations", activations)
                                                    put("retry_wait_total_ms", waitTotalMs)
                                                    put("retry_wait_while_empty_ms", waitWhileEmptyMs)
                                                    put("retry_delay_max_ms", delayMaxMs)
                                                    put("retry_resets", resets)
                                                }

                                                metrics.loadDemand.apply {
                                                    put("load_demand_requests", requests)
                                                    put("load_demand_deferred_requests", deferredRequests)
                                                    put("load_demand_pending_requests", pendingRequests)
                                                    // Only the average wait is rounded; the max wait is
                                                    // written as it comes.
                                                    put(
                                                        "load_demand_resolution_wait_avg_ms",
                                                        resolutionWaitAvgMs?.let { metricsMapper.roundValue(it) }
                                                    )
                                                    put("load_demand_resolution_wait_max_ms", resolutionWaitMaxMs)
                                                }

                                                metrics.showDemand.apply {
                                                    put("show_demand_consume_attempts", consumeAttempts)
                                                    put("show_demand_empty_attempts", emptyAttempts)
                                                }

                                                // Unlike config_iaf_rules, these keys are left out
                                                // completely when there are no iaf metrics.
                                                metrics.iaf?.let { iaf ->
                                                    put("iaf_loads", iaf.loads)
                                                    put("iaf_shows", iaf.shows)
                                                    put("iaf_shows_with_target", iaf.showsWithTarget)
                                                    put("iaf_shows_without_target", iaf.showsWithoutTarget)
                                                }

                                                // Uses the same placementFields calls as the
                                                // per-placement DEBUG messages below, so the summary
                                                // and the DEBUG records carry the same data for each
                                                // placement.
                                                put(
                                                    "placements",
                                                    metricsMapper.placementConfigs(metrics.config).map { (placementKey, value) ->
                                                        metricsMapper.placementFields(
                                                            metrics.waterfall, placementKey, value.config, value.enabled
                                                        )
                                                    }
                                                )

                                                // The map built for each instance is repeated in the
                                                // DEBUG messages below, so a key change has to be
                                                // made in both places to keep them in step.
                                                put(
                                                    "instances",
                                                    metrics.inventory.instances.map { instance ->
                                                        mapOf(
                                                            "id" to instance.id,
                                                            "partner" to instance.partner,
                                                            "ecpm" to metricsMapper.roundValue(instance.ecpm),
                                                            "priority" to instance.priority,
                                                            "placement" to instance.placement,
                                                        )
                                                    }
                                                )
                                            }
                                                .also { metricsMapper.sanitize(it) }
                                        )
                                    )
                                )
                            )

                            // One DEBUG message per entry from placementConfigs, each holding only
                            // base fields plus that placement's fields.
                            addAll(
                                metricsMapper.placementConfigs(metrics.config).map {
                                    // Reads the entry's key and value directly, which is the same
                                    // as the destructuring used in the summary's placements list.
                                    val placementKey = it.key
                                    val value = it.value
                                    LogMessage(
                                        tag = sdkMetricsGroups.tag,
                                        level = LogLevel.DEBUG,
                                        message = Objects.requireNonNull(
                                            metricsMapper.gson.toJson(
                                                metricsMapper.baseFields(
                                                    sdkMetricsGroups,
                                                    snapshot.capturedAtMillis,
                                                    state.startMillis,
                                                    state.elapsedMillis,
                                                    emitCount
                                                ).apply {
                                                    // The entity key tells placement records apart from
                                                    // instance records under the same tag; the summary
                                                    // has no entity key.
                                                    put("entity", "placement")
                                                    putAll(
                                                        metricsMapper.placementFields(
                                                            metrics.waterfall, placementKey, value.config, value.enabled
                                                        )
                                                    )
                                                }
                                                    .also { metricsMapper.sanitize(it) }
                                            )
                                        )
                                    )
                                }
                            )

                            // One DEBUG message per inventory instance; with no instances this
                            // adds nothing and the summary's instances list is empty.
                            addAll(
                                metrics.inventory.instances.map { instance ->
                                    LogMessage(
                                        tag = sdkMetricsGroups.tag,
                                        level = LogLevel.DEBUG,
                                        message = Objects.requireNonNull(
                                            metricsMapper.gson.toJson(
                                                metricsMapper.baseFields(
                                                    sdkMetricsGroups,
                                                    snapshot.capturedAtMillis,
                                                    state.startMillis,
                                                    state.elapsedMillis,
                                                    emitCount
                                                ).apply {
                                                    // Marks the record as an instance record, matching
                                                    // the placement marker above.
                                                    put("entity", "instance")
                                                    putAll(
                                                        mapOf(
                                                            "id" to instance.id,
                                                            "partner" to instance.partner,
                                                            "ecpm" to metricsMapper.roundValue(instance.ecpm),
                                                            "priority" to instance.priority,
                                                            "placement" to instance.placement,
                                                        )
                                                    )
                                                }
                                                    .also { metricsMapper.sanitize(it) }
                                            )
                                        )
                                    )
                                }
                            )
                        }

                        messages
                            .asSequence()
                            .forEach {
                                // Each message is handed to the log sink one by one, at the level
                                // set when it was built, in the order of the list.
                                logSink.log(it)
                            }
                    }
                }
            }

        }
    }
}
