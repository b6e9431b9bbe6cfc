/*
 * Immutable value bundling user identifiers, consent information and a debug setting, with a
 * companion factory that builds a placeholder instance.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.userinfo.presentation

import com.drabenex.xmediator.core.api.entities.ConsentInformation

internal data class UserInfoUI(
    val ifa: String,
    val xIfa: String,
    val userId: String,
    val consentInformation: ConsentInformation,
    val debugSetting: String,
) {
    companion object {
        /**
         * Every string field gets the same placeholder text, and the consent information is built
         * from two null arguments.
         */
        internal fun noData() = UserInfoUI(
            ifa = "N/D",
            xIfa = "N/D",
            userId = "N/D",
            consentInformation = ConsentInformation(null, null),
            debugSetting = "N/D",
        )
    }
}
