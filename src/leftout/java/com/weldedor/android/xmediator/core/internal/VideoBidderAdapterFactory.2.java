package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderNetwork;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds the video variant of a network's server bidder adapter. The result may be null.
 */
public final class VideoBidderAdapterFactory implements ServerBidderAdapterFactory {
    @Override
    @Nullable
    public final Object createAdapter(@NotNull ServerBidderNetwork serverBidderNetwork) {
        return serverBidderNetwork.createVideoServerBidderAdapter();
    }
}
