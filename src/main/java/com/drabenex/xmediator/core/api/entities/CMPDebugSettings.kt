/*
 * Wraps an optional debug geography for consent management.
 */
package com.drabenex.xmediator.core.api.entities

public data class CMPDebugSettings(
    public val cmpDebugGeography: CMPDebugGeography? = null
) {

    /**
     * Prints only the geography's simple class name, or null when unset.
     */
    override fun toString(): String = "CMPDebugSettings(cmpDebugGeography=${cmpDebugGeography?.let { it::class.simpleName }})"
}
