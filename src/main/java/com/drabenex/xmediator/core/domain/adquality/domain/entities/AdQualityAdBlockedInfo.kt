/*
 * Why the ad-quality SDK blocked an ad: its reason and any extra values it gave.
 */
package com.drabenex.xmediator.core.domain.adquality.domain.entities

data class AdQualityAdBlockedInfo(
    val reason: String,
    val extras: Map<String, Any?>?,
)
