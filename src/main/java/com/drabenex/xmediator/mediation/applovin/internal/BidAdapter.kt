/*
 * MAX's client bidder for one bid slot: it loads its ad ahead and bids the ad's price; the winning
 * bid's instance gets the loaded ad as its cached_ad parameter, from which the network makes the
 * waterfall's adapter.
 */
package com.drabenex.xmediator.mediation.applovin.internal

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.EitherKt.error
import com.drabenex.xmediator.core.domain.core.EitherKt.success
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.adapters.BidderAdapter
import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse

internal class BidAdapter(
    private val adapterLoader: AdapterHolder,
    private val bidSlot: BidSlot,
) : BidderAdapter {

    override suspend fun getBids(): Either<AdapterLoadError, BidderAdapterResponse> =
        when (val bid = adapterLoader.load()) {
            is Either.Error -> error(bid.error)
            is Either.Success -> success(BidderAdapterResponse(bidSlot.bidID, bid.value.ecpm, mapOf("cached_ad" to adapterLoader)))
        }
}
