/*
 * What a client-bidding network is given to make a fullscreen bidder: the slot it bids for.
 */
package com.drabenex.xmediator.core.domain.prebid.entities

import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot

data class BidderConfiguration(
    val bidSlot: BidSlot,
)
