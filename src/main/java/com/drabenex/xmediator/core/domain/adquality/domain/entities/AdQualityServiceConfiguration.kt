/*
 * How the ad-quality SDK is set up: its name, its adapter class, its parameters from the init
 * answer and how long its initialization may take.
 */
package com.drabenex.xmediator.core.domain.adquality.domain.entities

import kotlin.time.Duration

data class AdQualityServiceConfiguration(
    val name: String,
    val className: String,
    val params: Map<String, Any?>,
    val timeout: Duration,
)
