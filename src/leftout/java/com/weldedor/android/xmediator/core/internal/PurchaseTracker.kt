/*
 * Saves each purchase event as a record in a local store, sends a notification for each record the
 * store accepts, and passes the raw event to the analytics router when one exists. It also reads
 * stored records back by time window or by session key. It can re-send records returned by the
 * store's clear call.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.PurchaseEvent
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.UUID

internal class PurchaseTracker(
    private val store: AdDataSource,
    private val notifier: PurchaseNotifier,
    private val sessionIds: Identifiable,
    extra: PurchaseSettings,
    clock3: Clock3
) : PurchaseEventHandler {

    override suspend fun onPurchase(event: PurchaseEvent) {
        XMediatorLogger.info(PurchaseLog.category) { "Tracking purchase: $event" }
        // The event's own transaction id is used only when the toggle is on and the id is
        // non-null; otherwise a random UUID is used, so every record has an id. For example, with
        // the toggle off, an event id "abc" is replaced by a new UUID.
        val transactionId = event.transactionId?.takeIf { XMediatorToggles.isPurchaseTransactionIdEnabled } ?: UUID.randomUUID().toString()
        val sessionId = sessionIds.getIdentifier()
        val amount = event.amount
        val currency = event.currency
        // This is wall-clock time in epoch milliseconds, not the injected clock.
        val timestamp = System.currentTimeMillis()
        val sku = event.sku
        val name = event.name
        val clientTransaction = PurchaseRecord(
            transactionId = transactionId,
            sessionId = sessionId,
            timestamp = timestamp,
            purchaseAmount = amount,
            currencyCode = currency,
            sku = sku,
            productName = name
        )
        // Notification depends on storeRecord returning true; a rejected record is never notified.
        if (store.storeRecord(clientTransaction)) {
            notifier.notify(clientTransaction)
        }
        // Routing does not depend on the store result above; it happens whenever a router instance
        // exists.
        if (AnalyticsEventRouter.instance != null) {
            AnalyticsEventRouter.routePurchase(event)
        }
    }

    override suspend fun getReport(from: Long, to: Long): List<PurchaseRecord> {
        XMediatorLogger.info(PurchaseLog.category) { "Getting report from $from to $to" }
        return store.fetchWindow(from, to)
    }

    override suspend fun getSessionReport(sessionId: String): List<PurchaseRecord> {
        XMediatorLogger.info(PurchaseLog.category) { "Getting report for session $sessionId" }
        return store.loadByKey(sessionId)
    }

    override fun addPurchase(purchase: PurchaseSnapshot): Any? {
        XMediatorLogger.info(PurchaseLog.category) { "Getting lifetime report" }
        return store.addPurchase(purchase)
    }

    override suspend fun notifyUnconvertedPurchases() {
        // When the toggle is off, the method returns before clearing the store, so no records are
        // removed or sent.
        if (!XMediatorToggles.isPurchasesNotifyUnconvertedEnabled) {
            XMediatorLogger.debug(PurchaseLog.category) { "Unconverted purchases notification is disabled" }
            return
        }
        val unconvertedPurchases = store.clear()
        // Records are notified in the order the store returns them; an empty result sends nothing.
        for (record in unconvertedPurchases) {
            XMediatorLogger.info(PurchaseLog.category) { "Notifying previously unnotified purchase: $record" }
            notifier.notify(record)
        }
    }
}
