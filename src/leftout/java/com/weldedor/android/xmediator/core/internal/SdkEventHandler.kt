/*
 * Implements EventListener by passing each purchase, ad opportunity and app event to its own
 * handler inside a new coroutine launched in the supplied scope. Each callback therefore returns
 * without waiting for its handler to finish.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.AdOpportunityEvent
import com.drabenex.xmediator.core.api.entities.AppEvent
import com.drabenex.xmediator.core.api.entities.PurchaseEvent
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SdkEventHandler(
    private val scope: CoroutineScope,
    private val purchaseEventHandler: PurchaseEventHandler,
    private val adOpportunityHandler: AdOpportunityHandler,
    private val appEventHandler: AppEventHandler,
) : EventListener {

    /**
     * One instance is shared by all three launches, so a failure thrown by any of the handlers
     * goes to the same handler object.
     */
    private val exceptionHandler = EventExceptionHandler(CoroutineExceptionHandler.Key)

    override fun onPurchaseEvent(event: PurchaseEvent) {
        scope.launch(exceptionHandler) {
            purchaseEventHandler.onPurchase(event)
        }
    }

    override fun onAdOpportunityEvent(event: AdOpportunityEvent) {
        scope.launch(exceptionHandler) {
            adOpportunityHandler.handle(event)
        }
    }

    override fun onAppEvent(event: AppEvent) {
        scope.launch(exceptionHandler) {
            appEventHandler.handle(event)
        }
    }
}
