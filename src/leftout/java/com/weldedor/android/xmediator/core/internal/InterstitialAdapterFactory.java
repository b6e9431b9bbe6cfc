/*
 * Creates interstitial server-bidder adapters by asking the given network for one.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderNetwork;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InterstitialAdapterFactory implements ServerBidderAdapterFactory {
    @Override
    @Nullable
    public Object createAdapter(@NotNull ServerBidderNetwork network) {
        return network.createInterstitialServerBidderAdapter();
    }
}
