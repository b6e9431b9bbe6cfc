package com.weldedor.android.xmediator.core.internal

import java.lang.ref.Reference
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.runInterruptible

class ReferenceCleaner(private val cache: GarbageCollectorTracker) {

    private fun pollReference(cache: GarbageCollectorTracker) = cache.queue.remove()

    suspend fun CoroutineScope.clean() {
        try {
            while (isActive) {
                // queue.remove() blocks; runInterruptible lets cancelling the owning job interrupt it,
                // so the loop can exit through InterruptedException
                val reference = runInterruptible(context = EmptyCoroutineContext) {
                    pollReference(cache)
                }
                // Untracked or already-removed references give null here, so the listener runs at
                // most once per tracked record.
                cache.records.remove(reference)?.let {
                    // A listener exception is swallowed so one failing callback cannot end the
                    // cleaning loop.
                    runCatching {
                        cache.listener(it)
                    }
                }
            }
        } catch (exception: InterruptedException) {
            // Job was cancelled
        }
    }
}
