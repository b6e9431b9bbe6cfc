/*
 * Reads the user's Google Additional Consent (the IABTCF_AddtlConsent string a consent platform
 * stores in the app's default shared preferences): whether an ad technology provider, by its id, got
 * the user's consent. Null when there is no such string (no decision), true when the provider is
 * among the consented ones, false otherwise.
 */
package com.weldedor.android.xmediator.core.api

import android.preference.PreferenceManager
import com.weldedor.android.xmediator.core.internal.AppConfigs

object ConsentUtils {

    @JvmStatic
    @Suppress("DEPRECATION")
    fun hasAcConsent(vendorId: Int): Boolean? {
        if (!AppConfigs.hasBeenInitialized.get()) return null
        val acString = PreferenceManager.getDefaultSharedPreferences(AppConfigs.context)
            .getString("IABTCF_AddtlConsent", null) ?: return null
        // "version~consented ids (dot separated)[~dv.disclosed ids]"
        val parts = acString.split("~")
        if (parts.size < 2) return null
        return parts[1].split(".").any { it.toIntOrNull() == vendorId }
    }
}
