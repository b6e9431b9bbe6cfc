/*
 * Collects ad-cache and memory events, stamps each with seconds since the clock's start and the
 * last trim level, and queues them on a bounded channel. A single coroutine drains that channel
 * and turns each event into one JSON line passed to logSink. Cache limits and placement counts are
 * merged into the shared CacheRegistry under a lock on its cacheStates map, and each written event
 * also carries memory and per-cache stats read at write time. Events reach the queue from the
 * cache listener methods, trim callbacks, an optional one-minute snapshot timer and, when GC
 * tracking is enabled, the tracker's onGarbageCollected callback for removed ads.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Application
import android.content.ComponentCallbacks2
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.internal.AdCache.AdCacheEntry
import com.weldedor.android.xmediator.core.internal.CacheRegistry.CacheState
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The primary constructor takes every collaborator explicitly, and the secondary constructor below
 * fills in default instances.
 */
internal class CacheTelemetryReporter(
    application: Application,
    contextProvider: ContextProvider,
    trackGarbageCollection: Boolean,
    monitorMemory: Boolean,
    private val memoryStatsProvider: MemoryStatsProvider,
    private val uptimeClock: UptimeClock,
    private val cacheStatsRegistry: CacheRegistry,
    private val logSink: (String) -> Unit,
) : TelemetryListener {
    /**
     * Builds default collaborators from the application and routes each JSON line to
     * XMediatorLogger.info under the TelemetryListener category.
     */
    constructor(
        application: Application,
        contextProvider: ContextProvider,
        trackGarbageCollection: Boolean,
        monitorMemory: Boolean,
    ) : this(
        application = application,
        contextProvider = contextProvider,
        trackGarbageCollection = trackGarbageCollection,
        monitorMemory = monitorMemory,
        memoryStatsProvider = MemoryStatsProvider(application),
        uptimeClock = UptimeClock(),
        cacheStatsRegistry = CacheRegistry(),
        logSink = { message -> XMediatorLogger.info(TelemetryListener.CATEGORY) { message } },
    )

    /**
     * Uptime and trim level are captured when sendEvent is called, but memory and cache stats are
     * read only when writeEvent runs, so the two can differ by however long the event waited in
     * the queue.
     */
    internal data class PendingEvent(
        val eventName: String,
        val uptimeSeconds: Long,
        val lastTrimLevel: Int,
        val fields: Map<String, Any?>,
    )

    private val reportIntervalMillis = 60_000L
    /**
     * SupervisorJob keeps a failure in one launched coroutine from cancelling the others that
     * share this scope.
     */
    private val scope: CoroutineScope = CoroutineScope(contextProvider.coroutineContext.value + SupervisorJob())

    /**
     * The queue holds at most 256 events, and when it is full a new event evicts the oldest one,
     * so callers never block and a burst loses its earliest events.
     */
    private val eventChannel: Channel<PendingEvent> = Channel(capacity = 256, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    private val memoryTrimMonitor: MemoryTrimMonitor = MemoryTrimMonitor(application, ::onTrimMemory)
    /**
     * This is null when tracking is off, and then onAdRemoved skips weak-reference registration
     * and reports gc_tracked_count as -1.
     */
    private val garbageCollectorTracker: GarbageCollectorTracker? =
        if (trackGarbageCollection) {
            // The tracker runs in this class's scope and calls onGarbageCollected with the record
            // stored for each removed ad.
            GarbageCollectorTracker(scope, ::onGarbageCollected)
        } else {
            null
        }

    init {
        // Drains queued events and writes each one out
        scope.launch {
            // The single consumer writes events one at a time, in the order they were queued.
            for (event in eventChannel) {
                writeEvent(event)
            }
        }

        if (monitorMemory) {
            // Periodically reports the current memory state
            scope.launch {
                // Because delay runs before sendEvent, the first snapshot is queued about 60000 ms
                // after construction, and the loop stops once the scope is cancelled.
                while (isActive) {
                    delay(reportIntervalMillis)
                    sendEvent("MEMORY_SNAPSHOT", emptyMap())
                }
            }
        }

        memoryTrimMonitor.start()
    }

    /**
     * Each trim callback queues TRIM_MEMORY_RECEIVED, and the level written with it comes from
     * memoryTrimMonitor.lastLevel, read inside sendEvent.
     */
    private fun onTrimMemory(level: Int) {
        sendEvent("TRIM_MEMORY_RECEIVED", emptyMap())
    }

    /**
     * removed_at_uptime_seconds is the removal time captured in onAdRemoved, while the event's
     * session_uptime_seconds is the time of this callback, so their difference shows how long the
     * ad stayed reachable.
     */
    private fun onGarbageCollected(record: GarbageCollectorTracker.RemovedAdRecord) {
        sendEvent(
            eventName = "POST_GARBAGE_COLLECTOR",
            fields =
                mapOf(
                    "ad_id" to record.adId,
                    "network_name" to record.networkName,
                    "placement_id" to record.placementId,
                    "ad_cache_type" to record.adCacheType,
                    "removal_reason" to record.removalReason,
                    "removed_at_uptime_seconds" to record.removedAtUptimeSeconds,
                ),
        )
    }

    /**
     * An empty list yields an empty string and a count of 0.
     */
    override fun logRepositoryInit(configuredCacheTypes: List<AdCacheType>) {
        sendEvent(
            eventName = "REPOSITORY_INIT",
            fields =
                mapOf(
                    "configured_ad_cache_types" to configuredCacheTypes.joinToString(",") { it.name() },
                    "configured_ad_cache_types_count" to configuredCacheTypes.size,
                ),
        )
    }

    /**
     * Updates only the registry and queues no event; the cache type's CacheState keeps this max
     * size and supplier.
     */
    override fun setMaxAdsSupplier(
        type: AdCacheType,
        maxCacheSize: Int,
        supplier: () -> Int,
    ) {
        val key = type.name()
        // Locking the shared map makes the read-copy-write atomic against logConfiguration, which
        // changes other fields of the same CacheState; without the lock one update could overwrite
        // the other.
        synchronized(cacheStatsRegistry.cacheStates) {
            // A type seen for the first time starts from a default CacheState.
            val currentState = cacheStatsRegistry.cacheStates[key] ?: CacheState()
            cacheStatsRegistry.cacheStates[key] =
                currentState.copy(
                    maxCacheSize = maxCacheSize,
                    maxAdsSupplier = supplier,
                )
        }
    }

    override fun logConfiguration(
        cacheType: AdCacheType,
        config: CacheConfig,
    ) {
        val key = cacheType.name()
        val eagerCount = config.eagerPlacements.size
        val lazyCount = config.lazyPlacements.size
        val minSize = config.cacheSize.min

        synchronized(cacheStatsRegistry.cacheStates) {
            val currentState = cacheStatsRegistry.cacheStates[key] ?: CacheState()
            cacheStatsRegistry.cacheStates[key] =
                currentState.copy(
                    minCacheSize = minSize,
                    eagerCount = eagerCount,
                    lazyCount = lazyCount,
                )
        }

        // The event reports both min and max, but the registry update above stores only the min,
        // because the max reaches it through setMaxAdsSupplier.
        sendEvent(
            eventName = "CACHE_CONFIGURED",
            fields =
                mapOf(
                    "ad_cache_type" to cacheType.name(),
                    "config_eager_placements" to config.eagerPlacements.size,
                    "config_lazy_placements" to config.lazyPlacements.size,
                    "config_min_cache_size" to config.cacheSize.min,
                    "config_max_cache_size" to config.cacheSize.max,
                ),
        )
    }

    override fun onAdAdded(
        cacheType: AdCacheType,
        entry: AdCacheEntry,
    ) {
        sendEvent(
            eventName = "AD_ADDED",
            fields = buildAdFields(entry, cacheType),
        )
    }

    /**
     * When ad is non-null and tracking is on, the ad is registered for GC tracking before
     * AD_REMOVED is queued; otherwise only the event is sent.
     */
    override fun onAdRemoved(
        cacheType: AdCacheType,
        entry: AdCacheEntry,
        reason: RemovalReason,
        ad: Loadable?,
    ) {
        ad?.let {
            // return@let leaves only the let block, so AD_REMOVED is still sent when tracking is
            // off.
            val trackedGc = garbageCollectorTracker ?: return@let
            val information = entry.instance.information
            // Integer division truncates, so 2999 ms after start gives 2 seconds.
            val uptimeSeconds = (uptimeClock.clock() - uptimeClock.start) / 1000L
            val record =
                GarbageCollectorTracker.RemovedAdRecord(
                    adId = information.id,
                    networkName = information.name,
                    placementId = entry.placement.placementId,
                    adCacheType = cacheType.name(),
                    removalReason = reason.value,
                    removedAtUptimeSeconds = uptimeSeconds,
                )

            // The weak reference does not keep the ad alive, and tying it to referenceQueue lets
            // the tracker see the reference once the ad has been collected and look up this record
            // by it.
            val ref = WeakReference(it, trackedGc.referenceQueue)
            // WeakReference uses identity equality, so each removal adds its own entry, even for
            // the same ad.
            trackedGc.records[ref] = record
        }

        // The right-hand map adds removal_reason and gc_tracked_count; a value of -1 tells a
        // disabled tracker apart from an empty one.
        val fields =
            buildAdFields(entry, cacheType) +
                mapOf(
                    "removal_reason" to reason.value,
                    "gc_tracked_count" to (garbageCollectorTracker?.records?.size ?: -1),
                )

        sendEvent(
            eventName = "AD_REMOVED",
            fields = fields,
        )
    }

    /**
     * This never suspends, because trySend with DROP_OLDEST evicts instead of waiting; uptime and
     * trim level are read here, on the caller's thread.
     */
    fun sendEvent(
        eventName: String,
        fields: Map<String, Any?>,
    ) {
        val uptimeSeconds = (uptimeClock.clock() - uptimeClock.start) / 1000L
        eventChannel.trySend(
            PendingEvent(
                eventName = eventName,
                uptimeSeconds = uptimeSeconds,
                lastTrimLevel = memoryTrimMonitor.lastLevel,
                fields = fields,
            ),
        )
    }

    /**
     * Keys are put in a fixed order: header fields, the event's own fields, then memory and cache
     * stats, so a later put replaces an earlier key of the same name. Any throwable is caught and
     * logged at debug level, so one bad event does not end the drain loop.
     */
    fun writeEvent(event: PendingEvent) {
        try {
            val json =
                JSONObject().apply {
                    put("event_name", event.eventName)
                    put("session_uptime_seconds", event.uptimeSeconds)
                    put("last_trim_level", event.lastTrimLevel)

                    // -1 is reported as NONE, and levels not listed become UNKNOWN_ plus the
                    // number; a level of 7, for example, gives UNKNOWN_7.
                    put(
                        "last_trim_level_name",
                        when (event.lastTrimLevel) {
                            -1 -> "NONE"
                            ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE -> "TRIM_MEMORY_RUNNING_MODERATE"
                            ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW -> "TRIM_MEMORY_RUNNING_LOW"
                            ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL -> "TRIM_MEMORY_RUNNING_CRITICAL"
                            ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN -> "TRIM_MEMORY_UI_HIDDEN"
                            ComponentCallbacks2.TRIM_MEMORY_BACKGROUND -> "TRIM_MEMORY_BACKGROUND"
                            ComponentCallbacks2.TRIM_MEMORY_MODERATE -> "TRIM_MEMORY_MODERATE"
                            ComponentCallbacks2.TRIM_MEMORY_COMPLETE -> "TRIM_MEMORY_COMPLETE"
                            else -> "UNKNOWN_${event.lastTrimLevel}"
                        },
                    )

                    // Null values become JSONObject.NULL so the key is kept, whereas putting a
                    // plain null would remove the key.
                    event.fields.forEach { (key, value) ->
                        put(key, value ?: JSONObject.NULL)
                    }

                    // Both stat groups reflect the moment of writing, not of queuing.
                    addMemoryStats(this)
                    addCacheStats(this)
                }

            logSink(json.toString())
        } catch (throwable: Throwable) {
            XMediatorLogger.debug(TelemetryListener.CATEGORY) { failureMessage(event, throwable) }
        }
    }

    /**
     * If reading throws, MemoryStats.EMPTY is used so the event is still written.
     */
    fun addMemoryStats(json: JSONObject) {
        val stats = runCatching { memoryStatsProvider.read() }.getOrElse { MemoryStats.EMPTY }

        json.put("app_heap_max_mb", stats.appHeapMaxMb)
        json.put("app_heap_allocated_mb", stats.appHeapAllocatedMb)
        json.put("app_heap_used_mb", stats.appHeapUsedMb)
        json.put("app_heap_used_percent", stats.appHeapUsedPercent)

        json.put("native_heap_size_mb", stats.nativeHeapSizeMb)
        json.put("native_heap_allocated_mb", stats.nativeHeapAllocatedMb)

        json.put("sys_total_ram_mb", stats.sysTotalRamMb)
        json.put("sys_avail_ram_mb", stats.sysAvailRamMb)
        json.put("sys_avail_ram_percent", stats.sysAvailRamPercent)
        json.put("sys_threshold_mb", stats.sysThresholdMb)
        json.put("sys_is_low_memory", stats.sysIsLowMemory)
        json.put("sys_is_low_ram_device", stats.sysIsLowRamDevice)
        json.put("sys_memory_class_mb", stats.sysMemoryClassMb)
        json.put("sys_large_memory_class_mb", stats.sysLargeMemoryClassMb)
        json.put("device_ram_tier", stats.deviceRamTier)
    }

    /**
     * Writes four keys per cache type with '-' replaced by '_', so a type named banner-1 yields
     * cache_banner_1_count. cache_total_ads_count sums the counts and is 0 when there are no
     * states.
     */
    fun addCacheStats(json: JSONObject) {
        var totalAds = 0

        cacheStatsRegistry.getStates().forEach { (cacheTypeName, state) ->
            val sanitizedKey = cacheTypeName.replace('-', '_')
            json.put("cache_${sanitizedKey}_count", state.count)
            json.put("cache_${sanitizedKey}_min", state.min)
            json.put("cache_${sanitizedKey}_max", state.max)
            json.put("cache_${sanitizedKey}_state", state.state.name)
            totalAds += state.count
        }

        json.put("cache_total_ads_count", totalAds)
    }

    /**
     * Holds the fields that AD_ADDED and AD_REMOVED events share.
     */
    private fun buildAdFields(
        entry: AdCacheEntry,
        cacheType: AdCacheType,
    ): Map<String, Any?> {
        val instance = entry.instance
        return mapOf(
            "ad_cache_type" to cacheType.name(),
            "ad_id" to instance.information.id,
            "network_name" to instance.information.name,
            "placement_id" to entry.placement.placementId,
            "ecpm" to instance.ecpm,
            "priority" to instance.information.priority,
        )
    }

    /**
     * toString serves as the cache type's key, both for registry entries and for event fields.
     */
    private fun AdCacheType.name(): String = this.toString()

    private fun failureMessage(
        event: PendingEvent,
        throwable: Throwable,
    ): String = "Failed to emit memory telemetry event ${event.eventName}: $throwable"
}
