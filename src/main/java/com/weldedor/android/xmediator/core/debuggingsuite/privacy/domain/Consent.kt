/*
 * The privacy signals the privacy screen shows: GDPR (whether it applies, the app's answer), the
 * US signals (do-not-sell, the US privacy string), child-directed and under-age flags, the consent
 * the app gave the SDK and the CMP's stored consent.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain

import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.weldedor.android.xmediator.core.internal.ConsentListener

internal data class Consent(
    val gdprStatus: Int?,
    val gdprAnyResponse: Boolean?,
    val doNotSell: Boolean?,
    val ccpa: String?,
    val childDirected: Boolean?,
    val underAgeOfConsent: Boolean?,
    val consentInformation: ConsentInformation?,
    val storedConsent: ConsentListener?,
) {
    companion object {
        fun notAvailable() = Consent(null, null, null, null, null, null, null, null)
    }
}
