package com.weldedor.android.xmediator.core.internal

/**
 * Server bidding parameters.
 */
internal data class ServerBid(
    val params: Map<String, Any>,
)
