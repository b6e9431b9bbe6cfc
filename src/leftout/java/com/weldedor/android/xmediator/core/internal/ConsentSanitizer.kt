/*
 * Clears the partner reference on purchase details only when consent marks the user as
 * child-directed. A false or null flag passes the details through unchanged.
 */
package com.weldedor.android.xmediator.core.internal

class ConsentSanitizer(
    private val consentProvider: ConsentRepository
) : ResultHandler {
    override suspend fun handle(details: PurchaseDetails): PurchaseDetails {
        val consent = consentProvider.getConsentInformation()
        return if (consent.isChildDirected == true) {
            details.copy(partnerReference = "")
        } else {
            details
        }
    }
}
