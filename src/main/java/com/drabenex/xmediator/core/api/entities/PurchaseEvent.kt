/*
 * Holds a purchase's amount and currency, with an optional SKU, name and transaction id.
 */
package com.drabenex.xmediator.core.api.entities

class PurchaseEvent(
    val amount: Double,
    val currency: String,
    val sku: String?,
    val name: String?,
    val transactionId: String?,
) {
    @JvmOverloads
    constructor(
        amount: Double,
        currency: String,
        sku: String?,
        name: String? = null,
    ) : this(amount, currency, sku, name, null)

    override fun toString(): String =
        "PurchaseEvent(amount=$amount, currency=$currency, sku=$sku, name=$name, transactionId=$transactionId)"
}
