package com.weldedor.android.xmediator.core.internal

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room entity for an in-app purchase.
 * The amount is stored in its own currency and, when available, in US dollars.
 */
@Entity(tableName = "purchases")
data class PurchaseEntity(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: String,
    @ColumnInfo(name = "session_id")
    val sessionId: String,
    @ColumnInfo(name = "date", index = true)
    val date: Long,
    @ColumnInfo(name = "amount")
    val amount: Double,
    @ColumnInfo(name = "currency")
    val currency: String,
    @ColumnInfo(name = "amount_usd")
    val usdAmount: Double?,
    @ColumnInfo(name = "sku")
    val sku: String?,
    @ColumnInfo(name = "name")
    val name: String?
)
