/*
 * Records purchase events and serves purchase reports from a PurchaseRepository. track builds a
 * SegmentationContext from the event and stores it. It notifies only when the insert reports
 * success, and then always routes the raw event to AnalyticsEventRouter. The report methods log
 * and then pass the repository's nullable result straight through. retryUnconvertedPurchases sends
 * a notification again for each context that the repository's clearStats returns, and only runs
 * when its toggle allows it.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.PurchaseEvent
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.UUID

class DefaultPurchaseEventService(
    private val repository: PurchaseRepository,
    private val notifier: PurchaseNotifier,
    private val sessionIdProvider: SessionTracker,
    trackingConfig: TrackingConfig,
    appConfig: AppConfig
) : PurchaseTracker {

    override suspend fun track(purchaseEvent: PurchaseEvent) {
        XMediatorLogger.info(Category.purchases) { trackingLogMessage(purchaseEvent) }
        // The event's own transaction id is used only when it is present and the toggle is on;
        // otherwise a random UUID string is generated, so every stored context gets a non-null id.
        val transactionId = purchaseEvent.transactionId
            ?.takeIf { XMediatorToggles.isPurchaseTransactionIdEnabled }
            ?: UUID.randomUUID().toString()
        val sessionId = sessionIdProvider.currentSessionId()
        val context = SegmentationContext(
            transactionId = transactionId,
            sessionId = sessionId,
            createdAt = System.currentTimeMillis(),
            amount = purchaseEvent.amount,
            currency = purchaseEvent.currency,
            sku = purchaseEvent.sku,
            orderIndex = purchaseEvent.name
        )
        // When insertSession returns false, the notifier is skipped, but the analytics routing
        // below still runs.
        if (repository.insertSession(context)) {
            notifier.notifyPurchase(context)
        }
        AnalyticsEventRouter.routePurchase(purchaseEvent)
    }

    override suspend fun getSessionReport(sessionId: String): SessionPurchases? {
        XMediatorLogger.info(Category.purchases) { sessionReportLogMessage(sessionId) }
        return repository.trackEvent(sessionId)
    }

    override suspend fun getReport(from: Long, to: Long): AggregatedPurchases? {
        XMediatorLogger.info(Category.purchases) { reportRangeLogMessage(from, to) }
        return repository.updateDurations(from, to)
    }

    override suspend fun getLifetimeReport(): AggregatedPurchases? {
        XMediatorLogger.info(Category.purchases) { lifetimeReportLogMessage() }
        return repository.loadLifetimeStats()
    }

    override suspend fun retryUnconvertedPurchases() {
        // With the toggle off, nothing is read from the repository and no notification is sent.
        if (!XMediatorToggles.isPurchasesNotifyUnconvertedEnabled) {
            XMediatorLogger.debug(Category.purchases) { unconvertedDisabledMessage() }
            return
        }
        // Each returned context is logged and notified in order; an exception from notifyPurchase
        // propagates out of forEach and stops the remaining ones.
        repository.clearStats().forEach {
            XMediatorLogger.info(Category.purchases) { unnotifiedPurchaseLogMessage(it) }
            notifier.notifyPurchase(it)
        }
    }

    companion object {
        private fun trackingLogMessage(purchaseEvent: PurchaseEvent) = "Tracking purchase: $purchaseEvent"

        private fun sessionReportLogMessage(sessionId: String) = "Getting report for session $sessionId"

        private fun reportRangeLogMessage(from: Long, to: Long) = "Getting report from $from to $to"

        private fun lifetimeReportLogMessage() = "Getting lifetime report"

        private fun unnotifiedPurchaseLogMessage(context: SegmentationContext) = "Notifying previously unnotified purchase: $context"

        private fun unconvertedDisabledMessage() = "Unconverted purchases notification is disabled"
    }
}
