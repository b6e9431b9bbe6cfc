/*
 * Keeps the app's tracked purchases in the session stats database.
 */
package com.drabenex.xmediator.core.domain.segmentation.purchases.repository.room

import com.weldedor.android.xmediator.core.internal.PurchaseDao
import com.weldedor.android.xmediator.core.internal.PurchaseEntity

internal class RoomPurchaseRepository(private val dao: PurchaseDao) {

    suspend fun addPurchase(purchase: PurchaseEntity) {
        dao.insertPurchase(purchase)
    }
}
