/*
 * Collects metrics for one ad owner's session: load requests, impressions, results, rate limits,
 * show handles and user interactions. Every method locks on a single monitor, and every record
 * call is ignored until start() has run once. Event handlers call updateTime before they change
 * any flag, so the time since the last event is counted under the state that held during it.
 * snapshot() adds the not-yet-counted time from calculateTotalTime to these totals without
 * changing any state, so repeated snapshots do not double-count time.
 */
package com.weldedor.android.xmediator.core.internal

import android.os.SystemClock

import java.util.ArrayDeque

import kotlin.math.max

// ✅ Internal Data Structures

private data class TimeState(
    val pendingWait: Long,
    val visibleTime: Long,
    val idleTime: Long,
    val visibleWaitTime: Long,
    val pendingTime: Long
)

/**
 * Internal class for aggregating ad performance metrics.
 */
internal class AdPerformanceTracker(
    private val owner: AdOwner,
    time: Clock2
) : MetricsTracker {
    /**
     * Guards every field below, including the state changed by ShowHandle instances, which lock on
     * the same object.
     */
    private val lock = Any()

    // [State]
    private var started = false
    /**
     * Null until start(); snapshot() returns null while it is absent.
     */
    private var config: SessionConfig? = null
    private var sessionEntries: List<InternalWaterfallAdapter>? = null
    private var startTime = 0L
    /**
     * Time up to which visible, idle, pending and wait time have been added to the accumulators;
     * it only moves forward through updateTime.
     */
    private var lastUpdate = 0L

    // [Counters]
    private var loadStarts = 0L
    private var successes = 0L
    private var failures = 0L
    private var cancellations = 0L

    /**
     * The preShow counters grow only while firstShowTime is null, that is, before the first
     * impression.
     */
    private var preShowLoads = 0L
    private var preShowFailures = 0L
    private var preShowCancellations = 0L

    private var impressionCount = 0L
    /**
     * Impressions minus results, floored at zero by recordResult.
     */
    private var activeCount = 0

    /**
     * Indexed by ResultType ordinal 0, 1 and 2; ordinals 1 and 2 also add the ad's ecpm to
     * revenueSum.
     */
    private var resultCountA = 0L
    private var resultCountB = 0L
    private var resultCountC = 0L

    private var clickCount = 0L
    private var dismissCount = 0L

    private var showAttempts = 0L
    private var activeShows = 0L

    // [Aggregators]
    private var hideCount = 0L
    /**
     * Sum of the gaps from pendingSince to the next impression; each gap is added only when that
     * impression arrives.
     */
    private var totalLatency = 0L
    private var maxLatency = 0L

    /**
     * Durations of ShowHandles that were activated before finish(); handles that are closed
     * without activation add nothing.
     */
    private var pendingDurationTotal = 0L
    private var pendingCloseCount = 0L
    private var pendingDurationMax: Long? = null

    /**
     * Counts only results with ordinal 1 or 2, while valueSum counts every impression, so the two
     * averages can differ.
     */
    private var revenueSum = 0.0
    private var revenueCount = 0L
    private var valueSum = 0.0
    private var minValue: Double? = null
    private var maxValue: Double? = null

    // [Time Tracking]
    private var visibleTime = 0L
    /**
     * Part of visibleTime during which activeCount was zero.
     */
    private var idleVisibleTime = 0L
    /**
     * Time after the first show when nothing is active, no load is pending, a hide is open and
     * visible is false.
     */
    private var pendingTime = 0L
    private var visibleWaitTime = 0L

    // [Markers]
    private var firstShowTime: Long? = null
    /**
     * Set when the last active impression ends after the first show, and cleared by the next
     * impression.
     */
    private var pendingSince: Long? = null
    /**
     * Loads started and not yet ended, floored at zero.
     */
    private var pendingLoads = 0
    private var visible = false

    // [Rate Limiting]
    private var rateLimitCount = 0L
    /**
     * End of the current rate-limit window; recordRateLimitReset clears it.
     */
    private var rateLimitUntil: Long? = null
    private var maxRateLimitDelay: Long? = null
    private var rateLimitResets = 0L

    // [Interactions]
    private var positiveInteractions = 0L
    private var negativeInteractions = 0L
    private var interactionCount = 0L
    private var foreignCloseCount = 0L

    // [Per Key]
    private val statsByKey = mutableMapOf<String, KeyStats>()
    /**
     * Start times per key in FIFO order; each load end pairs with the oldest open start for its
     * key.
     */
    private val startTimesByKey = mutableMapOf<String, ArrayDeque<Long>>()

    // [Objects]
    private val entries = mutableListOf<InstanceMetrics>()
    /**
     * Handles that were activated and not yet finished; its size is reported as a live count.
     */
    private val activeInstances = mutableSetOf<ShowToken>()

    /**
     * A second call returns without changes, so config, entries and startTime keep their first
     * values.
     */
    override fun start(config: SessionConfig, sessionEntries: List<InternalWaterfallAdapter>?) {
        synchronized(lock) {
            if (started) return

            val now = SystemClock.uptimeMillis()

            started = true
            this.config = config
            this.sessionEntries = sessionEntries
            this.startTime = now
            this.lastUpdate = now
        }
    }

    /**
     * Adds the live deltas to the stored totals. For example, with totalLatency 600 and
     * pendingSince 1000 at uptime 1500, the reported latency is 1100. maxLatency is reported only
     * after at least one hide.
     */
    override fun snapshot(): AdRepoMetricsSnapshot2? {
        synchronized(lock) {
            if (!started) return null

            val currentConfig = config ?: return null
            val state = calculateTotalTime()

            return AdRepoMetricsSnapshot2(
            activeCount,
            AdConfiguration2(
                currentConfig.sizeInfo.width,
                currentConfig.sizeInfo.height,
                currentConfig.options.minimumPrice,
                AdUnitInfo(currentConfig.retryPolicy.initialDelayMillis, currentConfig.retryPolicy.base, currentConfig.retryPolicy.limit),
                currentConfig.placements.associate { it.id to EntryDetail(it.standalone, it.focused) },
                currentConfig.focusedPlacements.associate { it.id to EntryDetail(it.standalone, it.focused) },
                sessionEntries?.map {
                    Candidate(
                        it.networkName,
                        it.instanceId,
                        it.price
                    )
                }?.let { CandidateList(it) }
            ),
            CacheState(
                entries.toList()
            ),
            StarvationState(
                firstShowTime?.minus(
                    startTime
                )?.let { max(0L, it) },
                preShowLoads,
                preShowFailures,
                preShowCancellations,
                hideCount,
                totalLatency + state.pendingWait,
                this.maxLatency.takeIf { hideCount > 0L }?.let { maxOf(it, state.pendingWait) },
                visibleWaitTime + state.visibleWaitTime,
                pendingTime + state.pendingTime
            ),
            FlowState(
                impressionCount,
                resultCountA,
                resultCountB,
                resultCountC,
                valueSum.takeIf { impressionCount > 0 }?.div(
                    impressionCount
                ),
                this.maxValue,
                this.minValue,
                revenueSum.takeIf { revenueCount > 0 }?.div(revenueCount)
            ),
            PerKeySnapshot(
                loadStarts,
                successes,
                failures,
                cancellations,
                statsByKey.mapValues { it.value.toSnapshot() }
            ),
            RateLimitSnapshot(
                rateLimitCount,
                visibleTime + state.visibleTime,
                idleVisibleTime + state.idleTime,
                maxRateLimitDelay,
                rateLimitResets
            ),
            LatencySnapshot(
                showAttempts,
                activeShows,
                activeInstances.size.toLong(),
                pendingDurationTotal.takeIf { pendingCloseCount > 0 }?.let { it.toDouble() / pendingCloseCount },
                pendingDurationMax
            ),
            InteractionSnapshot(clickCount, dismissCount),
            sessionEntries?.let {
                // Interaction metrics are present only when the session was started with a
                // non-null entry list.
                IafMetrics(
                    this.foreignCloseCount,
                    interactionCount,
                    positiveInteractions,
                    negativeInteractions
                )
            }
        )
        }
    }

    // =========================================================================
    // 🟢 Lifecycle & View Tracking
    // =========================================================================

    override fun recordImpression(entry: AdCacheEntry) {
        synchronized(lock) {
            if (!started) return
            val now = SystemClock.uptimeMillis()
            
            // Runs before activeCount changes so that the time since the last event is counted as
            // idle or pending under the old state.
            updateTime(now)

            if (firstShowTime == null) firstShowTime = now

            // Only the first impression after a hide closes the gap: with pendingSince 1000 and
            // now 1600, 600 is added to totalLatency and compared with maxLatency.
            if (activeCount == 0) {
                pendingSince?.let { since ->
                    val duration = max(0L, now - since)
                    totalLatency += duration
                    maxLatency = max(maxLatency, duration)
                    pendingSince = null
                }
            }

            activeCount++

            val cpm = entry.loadedAd.ecpm
            val info = entry.loadedAd.info
            impressionCount++
            valueSum += cpm
            maxValue = maxOf(maxValue ?: cpm, cpm)
            minValue = minOf(minValue ?: cpm, cpm)

            // Kept so that removeEntry can remove the matching record when the result for this
            // entry arrives.
            entries.add(InstanceMetrics(info.adType, entry.loadedAd.adapterName(), cpm, entry.loadedAd.info.placementId, entry.instance.name))

            // Per-key value stats are keyed by instance name, while load stats use the key passed
            // to recordLoadStart.
            val stats = statsFor(entry.instance.name)
            stats.valueSum += cpm
            stats.valueCount++
            stats.minValue = minOf(stats.minValue ?: cpm, cpm)
            stats.maxValue = maxOf(stats.maxValue ?: cpm, cpm)
        }
    }

    override fun recordDismiss() {
        synchronized(lock) {
            if (!started) return
            dismissCount++
        }
    }

    override fun recordClick() {
        synchronized(lock) {
            if (!started) return
            clickCount++
        }
    }

    override fun recordResult(entry: AdCacheEntry, r: ResultType) {
        synchronized(lock) {
            if (!started) return

            val now = SystemClock.uptimeMillis()

            updateTime(now)

            val wasAlive = activeCount > 0
            // A result without a matching impression leaves activeCount at zero instead of going
            // negative.
            activeCount = max(0, activeCount - 1)

            // A hide starts only when the last active impression ends after the first show; extra
            // results at zero do not restart it.
            if (wasAlive && activeCount == 0 && firstShowTime != null) {
                pendingSince = now
                hideCount++
            }

            val value = entry.loadedAd.ecpm

            removeEntry(entry)

            // Relies on ResultType declaring exactly these three cases in this order; any other
            // ordinal throws.
            when (r.ordinal) {
                0 -> resultCountA++

                1 -> {
                    resultCountB++
                    revenueSum += value
                    revenueCount++
                }

                2 -> {
                    resultCountC++
                    revenueSum += value
                    revenueCount++
                }

                else -> throw NoWhenBranchMatchedException()
            }
        }
    }

    override fun onStop() {
        synchronized(lock) {
            if (!started) return

            // Folds the elapsed time as visible before clearing the flag, so it is not lost.
            updateTime(SystemClock.uptimeMillis())
            visible = false
        }
    }

    override fun recordRateLimitReset() {
        synchronized(lock) {
            if (!started) return
            val now = SystemClock.uptimeMillis()

            updateTime(now)
            // Ends the visible period and the current window together; the next recordRateLimit
            // starts a new counted window.
            visible = false
            rateLimitUntil = null
            rateLimitResets++
        }
    }

    override fun recordInteraction(positive: Boolean) {
        synchronized(lock) {
            if (!started) return

            interactionCount++
            if (positive) positiveInteractions++ else negativeInteractions++
        }
    }

    // =========================================================================
    // 🟢 Availability & Timing
    // =========================================================================

    override fun recordRateLimit(delay: Long) {
        // Unlike the other handlers, this one nests its body in an if block instead of returning
        // early; the effect is the same.
        synchronized(lock) {
            if (started) {
                val now = SystemClock.uptimeMillis()

                updateTime(now)

                // A negative delay is treated as zero, so the window ends at the current time.
                val safeDelay = max(0L, delay)
                val until = rateLimitUntil
                
                // Counts only a new window: with rateLimitUntil 5000 and now 4000 the call does
                // not count, yet still moves the end to now plus the delay.
                if (until == null || now >= until) {
                    rateLimitCount++
                    maxRateLimitDelay = maxOf(maxRateLimitDelay ?: safeDelay, safeDelay)
                }

                rateLimitUntil = now + safeDelay
                visible = true
            }
        }
    }

    override fun beginShow(): ShowToken {
        return synchronized(lock) {
            // Before start() callers get a token that records nothing, so they never need a null
            // check.
            if (!started) return@synchronized NoOpCallbacks

            showAttempts++

            ShowHandle(SystemClock.uptimeMillis())
        }
    }

    // =========================================================================
    // 🟢 Request Tracking
    // =========================================================================

    override fun recordLoadStart(key: String) {
        synchronized(lock) {
            if (!started) return

            val now = SystemClock.uptimeMillis()

            updateTime(now)
            // Goes up before the time is classified by later events, which stops pendingTime from
            // growing while a load is outstanding.
            pendingLoads++

            val history = startTimesByKey.getOrPut(key) { ArrayDeque() }
            history.addLast(now)

            loadStarts++

            if (firstShowTime == null) preShowLoads++

            val stats = statsFor(key)
            stats.starts++
        }
    }

    override fun recordLoadEnd(key: String, result: CompletionType) {
        synchronized(lock) {
            if (!started) return
            
            val now = SystemClock.uptimeMillis()

            updateTime(now)
            // Floored at zero, so an end without a start does not make later pending time
            // unreachable.
            pendingLoads = max(0, pendingLoads - 1)

            // Latency
            startTimesByKey[key]?.pollFirst()
                ?.let { startValue: Long ->
                    statsFor(key)
                        .let { stats ->
                            val d = max(0L, now - startValue)
                            stats.durationSum += d
                            stats.durationCount++
                            stats.maxDuration = maxOf(stats.maxDuration ?: d, d)
                        }
                }

            // Results
            val stats = statsFor(key)

            // Relies on CompletionType's order: success, failure, cancellation; any other ordinal
            // throws.
            when (result.ordinal) {
                0 -> {
                    successes++
                    stats.successes++
                }

                1 -> {
                    failures++
                    if (firstShowTime == null) preShowFailures++
                    stats.failures++
                }

                2 -> {
                    cancellations++
                    if (firstShowTime == null) preShowCancellations++
                    stats.cancels++
                }

                else -> throw NoWhenBranchMatchedException()
            }
        }
    }

    // =========================================================================
    // 🟡 Internal Implementation
    // =========================================================================

    // Time accrued since the last update that has not yet been folded into the counters.
    private fun calculateTotalTime(): TimeState {
        // Uses the same conditions as updateTime but does not move lastUpdate. pendingWait is the
        // whole time since pendingSince, because totalLatency adds a gap only at the next
        // impression.
        val currentTime = SystemClock.uptimeMillis()
        val incremental = max(0L, currentTime - lastUpdate)
        val visibleDelta = if (visible) incremental else 0L

        return TimeState(
            pendingWait = pendingSince?.let { max(0L, currentTime - it) } ?: 0L,
            visibleTime = visibleDelta,
            idleTime = if (visible && activeCount == 0) visibleDelta else 0L,
            visibleWaitTime = if (pendingSince != null && visible) visibleDelta else 0L,
            pendingTime = if (firstShowTime != null && pendingSince != null && activeCount == 0 && pendingLoads == 0 && !visible) incremental else 0L
        )
    }

    /**
     * Must run before any flag that it reads changes; a backward clock step gives a delta of zero.
     */
    private fun updateTime(now: Long) {
        val delta = max(0L, now - lastUpdate)

        if (pendingSince != null && visible) visibleWaitTime += delta
        // Pending time needs all of these: a first show, an open hide, no active ads, no pending
        // loads and no visible state.
        if (firstShowTime != null && pendingSince != null && activeCount == 0 && pendingLoads == 0 && !visible) pendingTime += delta
        if (visible) {
            visibleTime += delta

            if (activeCount == 0) idleVisibleTime += delta
        }
        
        lastUpdate = now
    }

    // Prefers an exact match; otherwise falls back to the first entry with the same type and key.
    private fun removeEntry(entry: AdCacheEntry) {
        // An exact match also compares revenue and adapter name; the fallback matches only ad type
        // and instance name, and removes the first such record.
        val info = entry.loadedAd.info
        val name = entry.instance.name
        val cpm = entry.loadedAd.ecpm
        val adapterName = entry.loadedAd.adapterName()

        val index = entries.indexOfFirst {
            it.adType == info.adType && it.mediator == name && it.revenue == cpm && it.adapterName == adapterName
        }.takeIf { it >= 0 } ?: entries.indexOfFirst { it.adType == info.adType && it.mediator == name }

        if (index >= 0) entries.removeAt(index)
    }

    /**
     * Creates an empty entry on first use, so every key that is seen appears in the snapshot even
     * with zero counts.
     */
    private fun statsFor(key: String): KeyStats = statsByKey.getOrPut(key) { KeyStats() }

    /**
     * Token from beginShow holding its start time; finished is set by activate(), and closed is
     * set by finish().
     */
    private inner class ShowHandle(
        private val startTime: Long
    ) : ShowToken {
        private var finished: Boolean = false
        private var closed: Boolean = false

        override fun finish(owner: AdOwner) {
            synchronized(lock) {
                // After the first finish() the handle is closed, so later calls do nothing and
                // nothing is counted twice.
                if (!started || closed) return

                if (finished) {
                    activeInstances.remove(this)

                    // Duration runs from beginShow to finish; it is recorded only when activate()
                    // came first.
                    val t = SystemClock.uptimeMillis()
                    val duration = max(0L, t - startTime)

                    pendingDurationTotal += duration
                    pendingCloseCount++
                    pendingDurationMax = maxOf(pendingDurationMax ?: duration, duration)
                }

                // Counts closes by an owner that is not equal to this tracker's owner, whether or
                // not the handle was activated.
                if (owner != this@AdPerformanceTracker.owner) {
                    foreignCloseCount++
                }

                closed = true
            }
        }

        /**
         * Works at most once and only before finish(); later calls do not raise activeShows again.
         */
        override fun activate() {
            synchronized(lock) {
                if (!started || closed || finished) return

                finished = true
                activeShows++
                activeInstances.add(this)
            }
        }
    }

    /**
     * Holds mutable state for per-key statistics.
     */
    internal class KeyStats(
        var starts: Long = 0,
        var successes: Long = 0,
        var failures: Long = 0,
        var cancels: Long = 0,
        var durationSum: Long = 0,
        var durationCount: Long = 0,
        var maxDuration: Long? = null,
        var valueSum: Double = 0.0,
        var valueCount: Long = 0,
        var minValue: Double? = null,
        var maxValue: Double? = null
    ) {
        /**
         * Averages are null when their count is zero, which avoids division by zero; minimum and
         * maximum values stay null until the first value arrives.
         */
        fun toSnapshot(): KeyStatsSnapshot = KeyStatsSnapshot(
            starts,
            successes,
            failures,
            cancels,
            durationSum.takeIf { durationCount > 0 }?.div(durationCount.toDouble()),
            maxDuration,
            valueSum.takeIf { valueCount > 0 }?.div(valueCount.toDouble()),
            minValue,
            maxValue
        )
    }

}
