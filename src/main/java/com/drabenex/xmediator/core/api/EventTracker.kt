/*
 * The SDK's tracker of the app's events, purchases and ad opportunities. Each one is reported to
 * the health check; app events and ad opportunities go to the mediation server when the tracking
 * settings the tracker was made with allow them. Purchases are kept in the session stats database
 * (with their USD amount when paid in USD) while purchase segmentation is on, and go to the server
 * while purchase notification is on. An app event without a name is logged and dropped.
 */
package com.drabenex.xmediator.core.api

import com.drabenex.xmediator.core.api.entities.AdOpportunityEvent
import com.drabenex.xmediator.core.api.entities.AppEvent
import com.drabenex.xmediator.core.api.entities.PurchaseEvent
import com.drabenex.xmediator.core.domain.segmentation.purchases.repository.room.RoomPurchaseRepository
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.collector.HealthCheck
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.SdkInterface
import com.weldedor.android.xmediator.core.internal.AppConfigs
import com.weldedor.android.xmediator.core.internal.AppEventLogCategory
import com.weldedor.android.xmediator.core.internal.EventTrackerConfig
import com.weldedor.android.xmediator.core.internal.EventsRequestDto
import com.weldedor.android.xmediator.core.internal.EventsSender
import com.weldedor.android.xmediator.core.internal.PurchaseEntity
import com.weldedor.android.xmediator.core.internal.SessionIdProvider
import com.weldedor.android.xmediator.core.internal.TtlProvider
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

public class EventTracker @JvmOverloads internal constructor(
    private val config: EventTrackerConfig,
    private val sender: EventsSender = AppConfigs.eventsSender,
    private val purchases: () -> RoomPurchaseRepository = { AppConfigs.purchaseRepository },
    private val sessionIds: SessionIdProvider = AppConfigs.sessionTracker,
    private val clock: TtlProvider = AppConfigs.clock,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
) {

    public fun trackEvent(event: AppEvent) {
        if (event.name.isBlank()) {
            XMediatorLogger.error(category) { "Event not tracked: its name is empty. $event" }
            return
        }
        XMediatorLogger.info(category) { "Called #EventTracker.trackEvent $event" }
        HealthCheck.INSTANCE.eventTracked(SdkInterface.Simplified, event)
        if (!config.appEventsEnabled) {
            XMediatorLogger.debug(category) { "App events are not tracked, event dropped: ${event.name}" }
            return
        }
        sender.send(
            EventsRequestDto.Event(
                type = "app_event",
                timestamp = clock.now(),
                name = event.name,
                custom = event.custom,
                properties = event.properties?.all,
            ),
        )
    }

    public fun trackPurchase(purchase: PurchaseEvent) {
        XMediatorLogger.info(category) { "Called #EventTracker.trackPurchase $purchase" }
        HealthCheck.INSTANCE.purchaseTracked(SdkInterface.Simplified, purchase)
        // The transaction id names the purchase when the toggle allows it; otherwise a new id does.
        val id = purchase.transactionId?.takeIf { XMediatorToggles.isPurchaseTransactionIdEnabled } ?: UUID.randomUUID().toString()
        val now = clock.now()
        if (XMediatorToggles.isPurchasesSegmentationEnabled) {
            val entity = PurchaseEntity(
                id,
                sessionIds.currentSessionId(),
                now,
                purchase.amount,
                purchase.currency,
                purchase.amount.takeIf { purchase.currency.equals(USD, ignoreCase = true) },
                purchase.sku,
                purchase.name,
            )
            scope.launch { purchases().addPurchase(entity) }
        }
        if (XMediatorToggles.isPurchasesNotificationEnabled) {
            sender.send(
                EventsRequestDto.Event(
                    type = "purchase",
                    timestamp = now,
                    name = purchase.name,
                    amount = purchase.amount,
                    currency = purchase.currency,
                    sku = purchase.sku,
                    transactionId = id,
                ),
            )
        }
    }

    public fun trackAdOpportunity(event: AdOpportunityEvent) {
        XMediatorLogger.info(category) { "Called #EventTracker.trackAdOpportunity $event" }
        HealthCheck.INSTANCE.adOpportunityTracked(SdkInterface.Simplified, event)
        if (!config.adOpportunitiesEnabled) {
            XMediatorLogger.debug(category) { "Ad opportunities are not tracked, event dropped: $event" }
            return
        }
        sender.send(
            EventsRequestDto.Event(
                type = "ad_opportunity",
                timestamp = clock.now(),
                adType = event.adType.value,
                adSpace = event.adSpace,
            ),
        )
    }

    private companion object {
        const val USD = "USD"
        val category = Category.of(AppEventLogCategory.APP_EVENT)
    }
}
