/*
 * The user's in-app purchases so far, as the app reports them in the user properties: how many,
 * the total spent and its currency.
 */
package com.drabenex.xmediator.core.api.entities

public data class InAppPurchaseSummary(
    val numberOfPurchases: Int,
    val totalAmountSpent: Double,
    val currencyCode: String,
)
