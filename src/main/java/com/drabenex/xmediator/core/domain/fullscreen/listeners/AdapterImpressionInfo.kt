/*
 * What a network reports with an impression: the eCPM it paid, when known, and extra values such
 * as the reported sub network.
 */
package com.drabenex.xmediator.core.domain.fullscreen.listeners

data class AdapterImpressionInfo(
    val ecpm: Float?,
    val extras: Map<String, Any?> = emptyMap(),
)
