/*
 * Lets a caller obtain an adapter from a ServerBidderNetwork without knowing which of the
 * network's factory methods is used. A null result is allowed.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderNetwork;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ServerBidderAdapterFactory {
    @Nullable
    Object createAdapter(@NotNull ServerBidderNetwork serverBidderNetwork);
}
