/*
 * Handles one purchase record. When the purchase toggle is on, it logs, builds a metrics snapshot
 * from the record, resolves a value from that snapshot and stores it under the product id;
 * otherwise it only logs the skip.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class PurchaseNotifier(
    dataSource: PurchasesStatsRepositoryImpl,
    valueResolver: ValueResolverImpl,
    private val eventBuilder: MetricsEventBuilder,
) {

    private val dataSource: AdDataSource = dataSource

    private val valueResolver: ValueResolver = valueResolver

    suspend fun notify(purchase: PurchaseRecord) {
        // The toggle is read on every call, not captured at construction.
        if (XMediatorToggles.isPurchasesNotificationEnabled) {
            XMediatorLogger.info(Category.purchases) { notifyingMessage(purchase) }
            val requestContext = eventBuilder.buildSnapshot(purchase)
            // A null resolution ends the call quietly, so nothing is recorded for that product.
            val value = valueResolver.resolve(requestContext) ?: return
            dataSource.recordValue(purchase.productId, value)
        } else {
            XMediatorLogger.info(Category.purchases) { disabledMessage(purchase) }
        }
    }

    private fun notifyingMessage(purchase: PurchaseRecord) = """Notifying purchase: $purchase"""

    private fun disabledMessage(purchase: PurchaseRecord) =
        """Purchase notification is disabled. Skipping purchase: $purchase"""
}
