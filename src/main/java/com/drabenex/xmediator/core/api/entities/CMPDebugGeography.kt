/*
 * Debug geography choices, each tied to an Int code.
 */
package com.drabenex.xmediator.core.api.entities

@Suppress("DEPRECATION_ERROR")
sealed class CMPDebugGeography(val value: Int) {
    /* Geography appears as not EEA */
    @Deprecated("Use Other")
    object NotEEA : CMPDebugGeography(2)

    /* Geography appears as EEA */
    object EEA : CMPDebugGeography(1)

    /* Geography appears as regulated US state */
    object RegulatedUSState : CMPDebugGeography(3)

    /* Geography appears as other (not EEA nor US states) */
    object Other : CMPDebugGeography(4)

    /* Debug is not enabled */
    object Disabled : CMPDebugGeography(0)

    companion object {
        fun from(int: Int): CMPDebugGeography {
            return when (int) {
                // Codes 2 and 4 both map to Other, so the deprecated NotEEA is never returned. Any
                // other unknown code, such as 7 or -1, falls through to Disabled.
                2, 4 -> Other
                1 -> EEA
                3 -> RegulatedUSState
                else -> Disabled
            }
        }
    }
}
