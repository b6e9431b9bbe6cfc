/*
 * What a network reports about an ad it loaded: its creative id, the sub network that filled it
 * and any extra values (such as a reported eCPM).
 */
package com.drabenex.xmediator.core.domain.fullscreen.listeners

data class AdapterLoadInfo(
    val creativeId: String? = null,
    val subNetwork: String? = null,
    val extras: Map<String, Any?>? = null,
)
