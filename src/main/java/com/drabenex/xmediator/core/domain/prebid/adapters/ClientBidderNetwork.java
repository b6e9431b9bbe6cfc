/*
 * Lets a network that can be initialized also produce client-side bidder adapters for video,
 * interstitial and banner ads, each handed back through a coroutine continuation as an Either of
 * load error or adapter.
 */
package com.drabenex.xmediator.core.domain.prebid.adapters;

import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.mediation.adapters.InitializableNetwork;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;
import com.drabenex.xmediator.core.domain.prebid.entities.BannerBidderConfiguration;
import com.drabenex.xmediator.core.domain.prebid.entities.BidderConfiguration;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

public interface ClientBidderNetwork extends InitializableNetwork {

    /**
     * Each default returns an UnsupportedType error at once without suspending or touching the
     * continuation, so an implementing network overrides just the formats it supports.
     */
    @Nullable
    default Object createVideoBidderAdapter(@NotNull BidderConfiguration configuration, @NotNull Continuation<? super Either<? extends AdapterLoadError, ? extends BidderAdapter>> $completion) {
        return new Either.Error(AdapterLoadError.UnsupportedType.INSTANCE);
    }

    @Nullable
    default Object createInterstitialBidderAdapter(@NotNull BidderConfiguration configuration, @NotNull Continuation<? super Either<? extends AdapterLoadError, ? extends BidderAdapter>> $completion) {
        return new Either.Error(AdapterLoadError.UnsupportedType.INSTANCE);
    }

    /**
     * Banner takes its own configuration type, unlike the video and interstitial variants.
     */
    @Nullable
    default Object createBannerBidderAdapter(@NotNull BannerBidderConfiguration configuration, @NotNull Continuation<? super Either<? extends AdapterLoadError, ? extends BidderAdapter>> $completion) {
        return new Either.Error(AdapterLoadError.UnsupportedType.INSTANCE);
    }

    final class DefaultImpls {
    }
}
