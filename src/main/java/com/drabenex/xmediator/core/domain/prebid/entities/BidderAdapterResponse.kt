/*
 * A client bid: the slot's id, the price (eCPM) the network bids and the parameters the waterfall
 * hands its instance when the bid wins (a network that loaded its ad to bid puts that ad there).
 */
package com.drabenex.xmediator.core.domain.prebid.entities

data class BidderAdapterResponse(
    val bidId: String,
    val ecpm: Float,
    val params: Map<String, Any?>,
)
