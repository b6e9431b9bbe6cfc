/*
 * Holds mutable user data, plus an internal attribution slot kept apart from the public fields.
 */
package com.drabenex.xmediator.core.api.entities

import java.util.Date

class UserProperties(
    var userId: String? = null,
    var installDate: Date? = null,
    var purchaseSummary: InAppPurchaseSummary? = null,
    var customProperties: CustomProperties = CustomProperties()
) {

    /**
     * Neither constructor sets this, so it starts null.
     */
    internal var attribution: CustomProperties? = null

    /**
     * Leaves installDate and purchaseSummary null.
     */
    constructor(
        userId: String?,
        customProperties: CustomProperties
    ) : this(
        userId,
        null,
        null,
        customProperties
    )

    /**
     * Omits attribution; null fields print as "null".
     */
    override fun toString(): String {
        return """[userId = $userId, installDate = $installDate, purchaseSummary = $purchaseSummary, customProperties = $customProperties]"""
    }
}
