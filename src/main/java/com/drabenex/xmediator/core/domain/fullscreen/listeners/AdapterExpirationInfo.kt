/*
 * Why a loaded ad expired, with any extra values the network gave.
 */
package com.drabenex.xmediator.core.domain.fullscreen.listeners

data class AdapterExpirationInfo(
    val reason: ExpirationReason,
    val extras: Map<String, Any?>? = null,
)
