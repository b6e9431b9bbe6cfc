/*
 * Runs as a suspending loop on the caller's scope, waiting one interval before the first check.
 * After that it posts a MEMORY_SAMPLE event once per interval whenever the cache stats are
 * non-empty.
 */
package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.time.Duration.Companion.milliseconds

/**
 * Periodically posts a MEMORY_SAMPLE event while the scope is active
 * and the cache stats hold any entries.
 */
class MemorySampleCollector(private val manager: MemoryTelemetryReporter) {
    suspend fun CoroutineScope.collect() {
        if (!isActive) return
        delay(manager.intervalMillis.milliseconds)
        // Sample until the scope is no longer active
        while (true) {
            // Counts are summed across every snapshot entry, so an empty snapshot or all-zero
            // counts skip the post for that tick.
            if (manager.cacheStats.snapshot().values.sumOf { it.count } > 0) {
                manager.postEvent(
                    eventName = "MEMORY_SAMPLE",
                    params = emptyMap()
                )
            }
            if (!isActive) break
            delay(manager.intervalMillis.milliseconds)
        }
    }
}
