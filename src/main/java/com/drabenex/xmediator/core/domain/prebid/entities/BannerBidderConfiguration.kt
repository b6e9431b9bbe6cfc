/*
 * What a client-bidding network is given to make a banner bidder: the slot it bids for and the
 * banner's size.
 */
package com.drabenex.xmediator.core.domain.prebid.entities

import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot

data class BannerBidderConfiguration(
    val bidSlot: BidSlot,
    val bannerSize: BannerSize,
)
