/*
 * Sorts the SDK's partner networks by the consent the CMP stored on the device. A network with a
 * TCF vendor id is granted when its bit is set in the vendor consents of the TC string (the
 * IABTCF_TCString key, or the GPP string's TCF EU section, IABGPP_2_String, when the vendor list is
 * the GPP one); one with only a Google Additional Consent id is granted when the AC string
 * (IABTCF_AddtlConsent) lists it; a network with neither cannot be checked. Nothing is known until
 * the suite's configuration, which gives the networks' vendor ids, has been loaded.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.NetworkRepository as PartnerRepository
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.NetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.InitializationStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.repository.DebuggingSuiteRepository
import com.weldedor.android.xmediator.core.internal.AppConfigs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class NetworksConsentService(
    private val debuggingSuiteRepository: DebuggingSuiteRepository,
    private val crossAdProviderNetworkRepository: PartnerRepository,
    private val loomitRepository: NetworkRepository,
    private val isGPPTCFVendorList: Boolean,
    private val preferences: () -> SharedPreferences = {
        AppConfigs.context.getSharedPreferences("${AppConfigs.context.packageName}_preferences", Context.MODE_PRIVATE)
    },
) {
    fun observe(): Flow<NetworksConsent> = debuggingSuiteRepository.getInitializationStatus().map { status ->
        if (status == InitializationStatus.Succeeded) getNetworksConsent() else NetworksConsent.NotAvailable
    }

    fun getNetworksConsent(): NetworksConsent {
        val partners = crossAdProviderNetworkRepository.getPartners()
        val networks = loomitRepository.listById(partners.map { it.id }).associateBy { it.id }
        val prefs = preferences()
        val tcString = prefs.getString(if (isGPPTCFVendorList) "IABGPP_2_String" else "IABTCF_TCString", null)
        val tcfGranted = tcString?.let { vendorConsents(it) }.orEmpty()
        val acGranted = prefs.getString("IABTCF_AddtlConsent", null)?.let { acConsents(it) }.orEmpty()

        val unavailable = mutableListOf<NetworkConsent>()
        val tcfNotGranted = mutableListOf<NetworkConsent>()
        val acNotGranted = mutableListOf<NetworkConsent>()
        val tcfGrantedNetworks = mutableListOf<NetworkConsent>()
        val acGrantedNetworks = mutableListOf<NetworkConsent>()
        partners.forEach { partner ->
            val network = networks[partner.id]
            val tcfVendorId = network?.tcfVendorId
            val acVendorId = network?.acVendorId
            when {
                tcfVendorId != null -> {
                    val consent = NetworkConsent(network.name, tcfVendorId)
                    if (tcfVendorId in tcfGranted) tcfGrantedNetworks += consent else tcfNotGranted += consent
                }
                acVendorId != null -> {
                    val consent = NetworkConsent(network.name, acVendorId)
                    if (acVendorId in acGranted) acGrantedNetworks += consent else acNotGranted += consent
                }
                else -> unavailable += NetworkConsent(network?.name ?: partner.name, null)
            }
        }
        return NetworksConsent.Success(unavailable, tcfNotGranted, acNotGranted, tcfGrantedNetworks, acGrantedNetworks)
    }

    /**
     * The vendors with consent in a TC string's core segment (before the first "."): after the
     * segment's 213 fixed bits come the highest vendor id (16 bits) and the encoding (1 bit), then
     * either one bit a vendor or a list of single ids and id ranges. An unreadable string grants
     * nothing.
     */
    private fun vendorConsents(tcString: String): Set<Int> = runCatching {
        val bytes = Base64.decode(tcString.substringBefore('.'), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        val bits = BitReader(bytes)
        bits.skip(213)
        val maxVendorId = bits.read(16)
        val granted = mutableSetOf<Int>()
        if (bits.read(1) == 0) {
            for (vendorId in 1..maxVendorId) if (bits.read(1) == 1) granted += vendorId
        } else {
            repeat(bits.read(12)) {
                val isRange = bits.read(1) == 1
                val start = bits.read(16)
                val end = if (isRange) bits.read(16) else start
                granted += start..end
            }
        }
        granted
    }.getOrDefault(emptySet())

    /**
     * The consented ids of an AC string ("2~1.35.41~dv.9.21" lists 1, 35 and 41).
     */
    private fun acConsents(acString: String): Set<Int> =
        acString.split('~').getOrNull(1)?.split('.')?.mapNotNull { it.toIntOrNull() }?.toSet().orEmpty()

    private class BitReader(private val bytes: ByteArray) {
        private var position = 0

        fun skip(count: Int) {
            position += count
        }

        fun read(count: Int): Int {
            var value = 0
            repeat(count) {
                val byte = bytes[position / 8].toInt()
                val bit = (byte shr (7 - position % 8)) and 1
                value = (value shl 1) or bit
                position++
            }
            return value
        }
    }
}
