/*
 * The IAB consent strings a consent platform stores in the app's default shared preferences
 * (TCF, US privacy and GPP), read when the SDK reports consent; absent keys read as null.
 */
package com.weldedor.android.xmediator.core.internal

import android.content.Context

data class ConsentStrings(
    @JvmField val gdprApplies: Int?,
    @JvmField val consentString: String?,
    @JvmField val usPrivacyString: String?,
    @JvmField val additionalConsentString: String?,
    @JvmField val gppString: String?,
    @JvmField val gppSectionId: String?,
) {
    companion object {
        fun read(context: Context): ConsentStrings {
            val preferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
            return ConsentStrings(
                gdprApplies = if (preferences.contains("IABTCF_gdprApplies")) preferences.getInt("IABTCF_gdprApplies", -1) else null,
                consentString = preferences.getString("IABTCF_TCString", null),
                usPrivacyString = preferences.getString("IABUSPrivacy_String", null),
                additionalConsentString = preferences.getString("IABTCF_AddtlConsent", null),
                gppString = preferences.getString("IABGPP_HDR_GppString", null),
                gppSectionId = preferences.getString("IABGPP_GppSID", null),
            )
        }
    }
}
