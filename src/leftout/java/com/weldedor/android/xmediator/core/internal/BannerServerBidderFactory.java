/*
 * Supplies the banner kind of server bidder adapter by delegating to the network's own banner
 * factory method, and passes through a null result unchanged.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderNetwork;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BannerServerBidderFactory implements ServerBidderAdapterFactory {
    @Override
    @Nullable
    public final Object createAdapter(@NotNull ServerBidderNetwork serverBidderNetwork) {
        return serverBidderNetwork.createBannerServerBidderAdapter();
    }
}
