/*
 * Converts a UserInfoUI into a snapshot meant for Gson serialization, whose JSON keys are fixed by
 * @SerializedName rather than by property names. Both private constructors force creation through
 * the companion from() functions. Consent is nested as its own object, which collapses to null
 * when it carries no flags; with Gson's default settings, null fields are left out of the JSON.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.userinfo.domain

import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.google.gson.annotations.SerializedName
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.userinfo.presentation.UserInfoUI

/**
 * Consumers see the annotated key names. Note that "idfa" holds the value UserInfoUI calls ifa,
 * and "xifa" holds xIfa.
 */
internal class ShareUserInfo private constructor(
    @SerializedName("xifa")
    val xifa: String?,
    @SerializedName("userId")
    val userId: String?,
    @SerializedName("idfa")
    val idfa: String?,
    @SerializedName("consentInfomation")
    val consentInfomation: ConsentShareInfo?,
    @SerializedName("debugSetting")
    val debugSetting: String?,
) {

    internal class ConsentShareInfo private constructor(
        @SerializedName("hasUserConsent")
        val hasUserConsent: Boolean?,
        @SerializedName("doNotSell")
        val doNotSell: Boolean?,
        @SerializedName("isChildDirected")
        val isChildDirected: Boolean?,
    ) {
        companion object {
            fun from(information: ConsentInformation): ConsentShareInfo? {
                with(information) {
                    // Example: all three flags null returns null, so no consent object is written;
                    // hasUserConsent = true with the other two null still builds an object.
                    if (hasUserConsent == null && doNotSell == null && isChildDirected == null) return null
                    return ConsentShareInfo(
                        hasUserConsent,
                        doNotSell,
                        isChildDirected
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Only renames fields; no value is checked, and consent goes through
         * ConsentShareInfo.from, so it may end up null.
         */
        fun from(userInfo: UserInfoUI) = with(userInfo) {
            ShareUserInfo(
                xifa = xIfa,
                userId = userId,
                idfa = ifa,
                consentInfomation = ConsentShareInfo.from(consentInformation),
                debugSetting = debugSetting,
            )
        }
    }
}
