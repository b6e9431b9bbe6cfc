/*
 * Bundles nullable consent flags, a CMP automation switch and optional debug settings. Equality
 * and hashing use only the four flag values, so cmpDebugSettings never affects either.
 */
package com.drabenex.xmediator.core.api.entities

public class ConsentInformation(
    public val hasUserConsent: Boolean? = null,
    public val doNotSell: Boolean? = null,
    public val isChildDirected: Boolean? = null,
    public val isCMPAutomationEnabled: Boolean = false,
    public val cmpDebugSettings: CMPDebugSettings? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ConsentInformation

        if (hasUserConsent != other.hasUserConsent) return false
        if (doNotSell != other.doNotSell) return false
        if (isChildDirected != other.isChildDirected) return false
        if (isCMPAutomationEnabled != other.isCMPAutomationEnabled) return false

        return true
    }

    override fun hashCode(): Int {
        // Null flags count as 0. For example, hasUserConsent=true with the rest null or false
        // gives 1231, then 1231, then 31*1231=38161, then plus 1237 for false, giving 39398.
        var result = hasUserConsent?.hashCode() ?: 0
        result = result + (doNotSell?.hashCode() ?: 0)
        result = 31 * (result + (isChildDirected?.hashCode() ?: 0))
        result = result + isCMPAutomationEnabled.hashCode()
        return result
    }

    /**
     * Includes cmpDebugSettings even though equality ignores it.
     */
    override fun toString(): String = "[hasUserConsent=$hasUserConsent, doNotSell=$doNotSell, " +
            "isChildDirected=$isChildDirected, isCMPAutomationEnabled=$isCMPAutomationEnabled, " +
            "cmpDebugSettings=$cmpDebugSettings]"
}
