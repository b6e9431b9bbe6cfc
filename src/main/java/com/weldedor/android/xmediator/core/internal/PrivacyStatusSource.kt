/*
 * The privacy signals as they stand on the device: those a CMP stores in the app's default
 * preferences (whether GDPR applies, the US privacy string) and those the app gave the SDK (its
 * GDPR answer, do-not-sell, child-directed). The app gives no under-age-of-consent signal, so it
 * reads as unknown.
 */
package com.weldedor.android.xmediator.core.internal

import android.content.Context
import android.content.SharedPreferences

internal class PrivacyStatusSource(
    private val context: Context,
    private val consentRepository: ConsentRepository,
) {
    private val preferences: SharedPreferences
        get() = context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE)

    fun gdprStatus(): Int = preferences.getInt("IABTCF_gdprApplies", -1)

    fun gdprAnyResponse(): Boolean? = consentRepository.getConsentInformation().hasUserConsent

    fun doNotSell(): Boolean? = consentRepository.getConsentInformation().doNotSell

    fun ccpa(): String? = preferences.getString("IABUSPrivacy_String", null)

    fun childDirected(): Boolean? = consentRepository.getConsentInformation().isChildDirected

    fun underAgeOfConsent(): Boolean? = null
}
