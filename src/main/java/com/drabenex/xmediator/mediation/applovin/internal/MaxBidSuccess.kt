package com.drabenex.xmediator.mediation.applovin.internal

/**
 * Bid result fields; creativeId may be null when not provided.
 */
internal data class MaxBidSuccess(
    val ecpm: Float,
    val networkName: String,
    val creativeId: String?,
)
