/*
 * Holds a bid's eCPM, network name and optional creative id.
 */
package com.drabenex.xmediator.mediation.applovin.internal

internal data class MaxBidSuccess(
    @JvmField val ecpm: Float,
    @JvmField val networkName: String,
    @JvmField val creativeId: String?,
)
