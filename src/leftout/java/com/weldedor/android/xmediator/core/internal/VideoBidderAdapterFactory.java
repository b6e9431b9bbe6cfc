/*
 * Creates bidder adapters by delegating to the network objects. The client path wraps the bid slot
 * and consent into a BidderConfiguration and passes the callback along. The server path calls the
 * network with no arguments. Both return whatever the network returns, which may be null.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.consent.ConsentConfiguration;
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot;
import com.drabenex.xmediator.core.domain.prebid.adapters.ClientBidderNetwork;
import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderNetwork;
import com.drabenex.xmediator.core.domain.prebid.entities.BidderConfiguration;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VideoBidderAdapterFactory implements BidderAdapterFactory, ServerBidderAdapterFactory {
    @Override
    @Nullable
    public final Object createVideoBidderAdapter(@NotNull ClientBidderNetwork network, @NotNull BidSlot bidSlot, @NotNull ConsentConfiguration consentConfig, @NotNull VideoAdapterCallback callback) {
        return network.createVideoBidderAdapter(new BidderConfiguration(bidSlot, consentConfig), callback);
    }

    @Override
    @Nullable
    public final Object createAdapter(@NotNull ServerBidderNetwork serverBidderNetwork) {
        return serverBidderNetwork.createVideoServerBidderAdapter();
    }
}
