/*
 * Flushes the impressions that are still pending with the Timeout reason two seconds after it
 * starts. It does nothing if the sync was disposed or nothing is pending.
 */
package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Waits two seconds, then flushes the impressions that are still pending with the
 * [ImpressionEventSync.FlushReason.Timeout] reason.
 */
internal suspend fun ImpressionEventSync.impressionTimeoutJob() {
    delay(2000)
    val holder = contextProvider
    withContext(holder.defaultDispatcher.value as CoroutineContext) {
        var itemsForTracking: List<TrackingData>
        // The pending list is copied and cleared while the lock is held, and flush runs after the
        // lock is released.
        synchronized(lock) {
            if (isDisposed) return@withContext // Impressions are disposed
            if (pendingImpressions.isEmpty()) return@withContext // nothing pending
            timeoutJob = null
            itemsForTracking = if (pendingImpressions.isEmpty()) {
                emptyList()
            } else {
                val start = pendingImpressions.toList()
                pendingImpressions.clear()
                start
            }
        }

        flush(itemsForTracking, ImpressionEventSync.FlushReason.Timeout)
    }
}
