/*
 * Fallback server bidder adapter factory that creates no adapter. For any network it returns an
 * Either.Error holding AdapterLoadError.UnsupportedType.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;
import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderNetwork;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UnsupportedBidderHandler implements ServerBidderAdapterFactory {
    @Override
    @Nullable
    public final Object createAdapter(@NotNull ServerBidderNetwork serverBidderNetwork) {
        // The network argument is never inspected, so every call yields this same error.
        return new Either.Error(AdapterLoadError.UnsupportedType.INSTANCE);
    }
}
