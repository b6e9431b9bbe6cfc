/*
 * Reasons a loaded ad expires: its time to live ran out, or an ad-quality check blocked it.
 */
package com.drabenex.xmediator.core.domain.fullscreen.listeners

sealed class ExpirationReason {
    object Time : ExpirationReason() {
        override fun toString(): String = "Time"
    }

    data class BlockedByAdQuality(val reason: String) : ExpirationReason()
}
