/*
 * Turns ad-cache repository callbacks, memory-trim signals, optional garbage-collection notices
 * and a periodic tick into JSON telemetry lines. Every source feeds one bounded channel, and a
 * single emitter coroutine drains it. The emitter adds a fresh memory snapshot and the per-type
 * cache statistics to each event, then hands the string to eventSink. Callback threads update the
 * cache statistics under a lock on the entries map, and the emitter reads them at emit time.
 * Constructing an instance starts the coroutines and registers the trim listener immediately.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Application
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * The internal constructor takes every collaborator, so memory readings, the clock, cache
 * statistics and the output sink can be replaced; eventSink receives one JSON string per event.
 */
public class MemoryTelemetryReporter internal constructor(
    application: Application,
    dispatcherProvider: DispatcherProvider,
    isDebuggable: Boolean,
    mainProcessOnly: Boolean,
    private val memoryInfo: DeviceMemoryMonitor,
    private val uptimeClock: ElapsedTimer,
    internal val cacheStats: CacheStatsRegistry,
    private val eventSink: (String) -> Unit,
) : RepositoryListener {

    public constructor(
        application: Application,
        dispatcherProvider: DispatcherProvider,
        isDebuggable: Boolean,
        mainProcessOnly: Boolean,
    ) : this(
        application,
        dispatcherProvider,
        isDebuggable,
        mainProcessOnly,
        DeviceMemoryMonitor(application),
        ElapsedTimer(),
        CacheStatsRegistry(),
        { XMediatorLogger.info(RepositoryListener.CATEGORY) { it } },
    )
    internal val intervalMillis: Long = 60_000L
    /**
     * SupervisorJob keeps a failure in the sampler from cancelling the emitter, and the reverse.
     */
    private val scope = CoroutineScope(dispatcherProvider.ioDispatcher.value + SupervisorJob())
    /**
     * At most 256 events wait here; when the buffer is full, trySend evicts the oldest pending
     * event instead of suspending, so posting callers never block and a burst keeps only its
     * newest 256.
     */
    private val eventChannel = Channel<PendingEvent>(
        capacity = 256,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    private val sessionTracker =
        MemoryTrimListener(application) { level -> onTrimMemoryReceived(level) }
    /**
     * Garbage-collection tracking exists only in debuggable builds; otherwise this stays null and
     * gc_tracked_count reports -1.
     */
    private val gcTracker: GarbageCollectionTracker? = if (isDebuggable) {
        GarbageCollectionTracker(scope) { entry -> onGarbageCollected(entry) }
    } else null

    /**
     * The property initializers above run before this block, so scope, channel and trackers
     * already exist when the coroutines start; the sampler runs only when mainProcessOnly is set.
     */
    init {
        scope.launch { emitter() }
        if (mainProcessOnly) {
            scope.launch { sampler() }
        }
        sessionTracker.register()
    }

    override fun onProgressChanged(
        type: AdType,
        progress: Int,
        unavailableReason: () -> Int,
    ) {
        // Upsert under the lock on the entries map: an existing entry keeps its other fields and
        // changes only state and max, and a missing type starts from CacheStats(count = 0).
        synchronized(cacheStats.entries) {
            cacheStats.entries[type.toString()] = cacheStats.entries[type.toString()]
                ?.copy(state = unavailableReason, max = progress)
                ?: CacheStats(count = 0).copy(state = unavailableReason, max = progress)
        }
    }

    override fun onItemsChanged(types: List<AdType>) {
        postEvent(
            eventName = "REPOSITORY_INIT",
            params = mapOf(
                "configured_ad_cache_types" to types.joinToString(",") { it.toString() },
                "configured_ad_cache_types_count" to types.size,
            ),
        )
    }

    override fun onError(type: AdType, config: AdConfigItem) {
        // Same upsert pattern, setting min and the eager and lazy placement counts; the event
        // below is posted after the lock is released.
        synchronized(cacheStats.entries) {
            cacheStats.entries[type.toString()] = cacheStats.entries[type.toString()]
                ?.copy(
                    min = config.cacheSize.min,
                    eagerPlacements = config.eager.size,
                    lazyPlacements = config.lazy.size,
                ) ?: CacheStats(count = 0).copy(
                    min = config.cacheSize.min,
                    eagerPlacements = config.eager.size,
                    lazyPlacements = config.lazy.size,
                )
        }
        postEvent(
            eventName = "CACHE_CONFIGURED",
            params = mapOf(
                "ad_cache_type" to type.toString(),
                "config_eager_placements" to config.eager.size,
                "config_lazy_placements" to config.lazy.size,
                "config_min_cache_size" to config.cacheSize.min,
                "config_max_cache_size" to config.cacheSize.max,
            ),
        )
    }

    override fun onStateChanged(type: AdType, key: LoadableAdItem.Key) {
        postEvent(eventName = "AD_ADDED", params = adEventParams(key, type))
    }

    override fun onLoaded(type: AdType, key: LoadableAdItem.Key, triggers: RemovalCause, loadable: Loadable?) {
        // With no loadable or no tracker nothing is tracked, but AD_REMOVED is still posted.
        loadable?.let { ad ->
            gcTracker?.let { tracker ->
                val entry = GarbageCollectionTracker.Entry(
                    adId = key.item.information.id,
                    networkName = key.item.information.networkName,
                    placementId = key.waterfall.placementId,
                    cacheType = type.toString(),
                    removalReason = triggers.reason,
                    removedAtUptimeSeconds = sessionUptimeSeconds(),
                )
                // The removed ad is held weakly, registered with the tracker's reference queue.
                val reference = WeakReference(ad, tracker.referenceQueue)
                // The map holds the WeakReference strongly, which the JVM requires for it to be
                // enqueued once the ad is collected; the entry keeps the removal details with the
                // uptime at removal.
                tracker.trackedEntries[reference] = entry
            }
        }
        postEvent(
            eventName = "AD_REMOVED",
            params = adEventParams(key, type) + mapOf(
                "removal_reason" to triggers.reason,
                "gc_tracked_count" to (gcTracker?.trackedEntries?.size ?: -1),
            ),
        )
    }

    private fun adEventParams(key: LoadableAdItem.Key, type: AdType): Map<String, Any> {
        return mapOf(
            "ad_cache_type" to type.toString(),
            "ad_id" to key.item.information.id,
            "network_name" to key.item.information.networkName,
            "placement_id" to key.waterfall.placementId,
            "ecpm" to key.item.ecpm,
            "priority" to key.item.information.priority,
        )
    }

    private data class PendingEvent(
        val eventName: String,
        val uptimeSeconds: Long,
        val lastTrimLevel: Int,
        val fields: Map<String, Any?>,
    )

    /**
     * Uptime and trim level are captured at posting time, but memory and cache fields are read
     * only when the emitter handles the event, so a queued event can carry newer memory data than
     * its uptime.
     */
    internal fun postEvent(
        eventName: String,
        params: Map<String, Any?>,
    ) {
        eventChannel.trySend(
            PendingEvent(
                eventName = eventName,
                uptimeSeconds = sessionUptimeSeconds(),
                lastTrimLevel = sessionTracker.lastTrimLevel,
                fields = params,
            ),
        )
    }

    private fun emit(event: PendingEvent) {
        try {
            val params = JSONObject().apply {
                put("event_name", event.eventName)
                put("session_uptime_seconds", event.uptimeSeconds)
                // A level of -1 is rendered as NONE, and any unlisted level as UNKNOWN_<level>;
                // for example, 99 becomes UNKNOWN_99.
                put("last_trim_level", event.lastTrimLevel)
                // Names of the ComponentCallbacks2 trim memory levels.
                put(
                    "last_trim_level_name",
                    when (val level = event.lastTrimLevel) {
                        -1 -> "NONE"
                        5 -> "TRIM_MEMORY_RUNNING_MODERATE"
                        10 -> "TRIM_MEMORY_RUNNING_LOW"
                        15 -> "TRIM_MEMORY_RUNNING_CRITICAL"
                        20 -> "TRIM_MEMORY_UI_HIDDEN"
                        40 -> "TRIM_MEMORY_BACKGROUND"
                        60 -> "TRIM_MEMORY_MODERATE"
                        80 -> "TRIM_MEMORY_COMPLETE"
                        else -> "UNKNOWN_$level"
                    },
                )
                // JSONObject.put removes a key whose value is null, so null values become
                // JSONObject.NULL to keep the key; later puts, including the memory and cache
                // fields, overwrite earlier keys with the same name.
                event.fields.forEach { (key, value) -> put(key, value ?: JSONObject.NULL) }
                addMemoryFields(this)
                addCacheFields(this)
            }
            eventSink(params.toString())
        } catch (t: Throwable) {
            XMediatorLogger.debug(RepositoryListener.CATEGORY) {
                "Failed to emit memory telemetry event ${event.eventName}: $t"
            }
        }
    }

    private fun addMemoryFields(params: JSONObject) {
        // If the snapshot throws, MemorySnapshot.EMPTY is used instead, so the event is still
        // emitted.
        val snapshot = runCatching { memoryInfo.snapshot() }
            .getOrElse { MemorySnapshot.EMPTY }
        params.apply {
            put("app_heap_max_mb", snapshot.appHeapMaxMb)
            put("app_heap_allocated_mb", snapshot.appHeapAllocatedMb)
            put("app_heap_used_mb", snapshot.appHeapUsedMb)
            put("app_heap_used_percent", snapshot.appHeapUsedPercent)
            put("native_heap_size_mb", snapshot.nativeHeapSizeMb)
            put("native_heap_allocated_mb", snapshot.nativeHeapAllocatedMb)
            put("sys_total_ram_mb", snapshot.sysTotalRamMb)
            put("sys_avail_ram_mb", snapshot.sysAvailRamMb)
            put("sys_avail_ram_percent", snapshot.sysAvailRamPercent)
            put("sys_threshold_mb", snapshot.sysThresholdMb)
            put("sys_is_low_memory", snapshot.sysIsLowMemory)
            put("sys_is_low_ram_device", snapshot.sysIsLowRamDevice)
            put("sys_memory_class_mb", snapshot.sysMemoryClassMb)
            put("sys_large_memory_class_mb", snapshot.sysLargeMemoryClassMb)
            put("device_ram_tier", snapshot.deviceRamTier)
        }
    }

    private fun addCacheFields(params: JSONObject) {
        var totalCacheItems = 0
        // Each cache type yields four keys with hyphens turned into underscores; for example, type
        // a-b gives cache_a_b_count. The total sums count over all types.
        cacheStats.snapshot().forEach { (cacheType, stats) ->
            val segment = cacheType.replace('-', '_')
            params.apply {
                put("cache_${segment}_count", stats.count)
                put("cache_${segment}_min", stats.min)
                put("cache_${segment}_max", stats.max)
                put("cache_${segment}_state", stats.state.name)
            }
            totalCacheItems += stats.count
        }
        params.put("cache_total_ads_count", totalCacheItems)
    }

    private fun sessionUptimeSeconds(): Long {
        // Integer division truncates; for example, a difference of 61_999 gives 61.
        return (uptimeClock.currentElapsedRealtime() - uptimeClock.startTime) / 1000L
    }

    /**
     * The level parameter is not put into params; the event shows a trim level only through
     * sessionTracker.lastTrimLevel, which postEvent reads.
     */
    private fun onTrimMemoryReceived(level: Int) {
        postEvent(
            eventName = "TRIM_MEMORY_RECEIVED",
            params = emptyMap(),
        )
    }

    /**
     * Removal details come from the entry recorded in onLoaded, while session_uptime_seconds is
     * taken when this event posts.
     */
    private fun onGarbageCollected(entry: GarbageCollectionTracker.Entry) {
        postEvent(
            "POST_GARBAGE_COLLECTOR",
            mapOf(
                "ad_id" to entry.adId,
                "network_name" to entry.networkName,
                "placement_id" to entry.placementId,
                "ad_cache_type" to entry.cacheType,
                "removal_reason" to entry.removalReason,
                "removed_at_uptime_seconds" to entry.removedAtUptimeSeconds,
            ),
        )
    }

    /**
     * This is the single consumer, so events are emitted one at a time in channel order.
     */
    private suspend fun emitter() {
        for (event in eventChannel) {
            emit(event)
        }
    }

    private suspend fun sampler() {
        // The first tick is queued immediately and then one every intervalMillis; cancelling the
        // scope stops the loop at delay or at the isActive check.
        while (scope.isActive) {
            eventChannel.trySend(
                PendingEvent(
                    eventName = "MEMORY_TELEMETRY_TICK",
                    uptimeSeconds = sessionUptimeSeconds(),
                    lastTrimLevel = sessionTracker.lastTrimLevel,
                    fields = emptyMap(),
                ),
            )
            delay(intervalMillis)
        }
    }
}
