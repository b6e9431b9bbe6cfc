/*
 * Keeps an ad's impression callbacks until its show callback has been delivered, so the app hears
 * of the show first. Held impressions are delivered when the show arrives, after a timeout
 * (impressionTimeoutJob) or when the sync is invoked at teardown; after that it delivers nothing.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * One impression delivery held until the show.
 */
internal class TrackingData(val deliver: () -> Unit)

internal class ImpressionEventSync(
    private val adType: AdType,
    val contextProvider: DispatcherProvider,
    private val floorPrice: String,
) {
    enum class FlushReason { Show, Timeout, Dispose }

    val lock = Any()
    var isDisposed = false
    var showReceived = false
    val pendingImpressions = mutableListOf<TrackingData>()
    var timeoutJob: Job? = null
    private val scope = CoroutineScope(SupervisorJob() + contextProvider.eventScope)

    /**
     * Delivers the impression now when the show has already been delivered, otherwise holds it.
     */
    operator fun invoke(deliver: () -> Unit) {
        val deliverNow = synchronized(lock) {
            when {
                isDisposed -> return
                showReceived -> true
                else -> {
                    pendingImpressions += TrackingData(deliver)
                    if (timeoutJob == null) timeoutJob = scope.launch { impressionTimeoutJob() }
                    false
                }
            }
        }
        if (deliverNow) deliver()
    }

    fun notifyShow() {
        val items = synchronized(lock) {
            showReceived = true
            timeoutJob?.cancel()
            timeoutJob = null
            pendingImpressions.toList().also { pendingImpressions.clear() }
        }
        flush(items, FlushReason.Show)
    }

    operator fun invoke() {
        val items = synchronized(lock) {
            if (isDisposed) return
            isDisposed = true
            timeoutJob?.cancel()
            pendingImpressions.toList().also { pendingImpressions.clear() }
        }
        flush(items, FlushReason.Dispose)
    }

    fun flush(items: List<TrackingData>, reason: FlushReason) {
        if (items.isEmpty()) return
        XMediatorLogger.debug(category) { "(${adType.value}) $floorPrice delivering ${items.size} impression(s): $reason" }
        items.forEach { it.deliver() }
    }

    private companion object {
        val category = Category("IMPRESSION-SYNC")
    }
}
