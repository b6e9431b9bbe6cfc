/*
 * The partner networks grouped by consent: not known yet, or, once known, those the consent lists
 * cannot cover (no vendor id), and those whose TCF or Google Additional Consent vendor is granted
 * or not.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain

sealed class NetworksConsent {
    object NotAvailable : NetworksConsent()

    data class Success(
        val unavailableNetworks: List<NetworkConsent>,
        val tcfNotGrantedNetworks: List<NetworkConsent>,
        val acNotGrantedNetworks: List<NetworkConsent>,
        val tcfGrantedNetworks: List<NetworkConsent>,
        val acGrantedNetworks: List<NetworkConsent>,
    ) : NetworksConsent()
}
