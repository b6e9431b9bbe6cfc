/*
 * One client-bidding slot the mediation server gives a network: the id the network bids under.
 */
package com.drabenex.xmediator.core.domain.initialization.entities

data class BidSlot(
    val bidID: String,
)
