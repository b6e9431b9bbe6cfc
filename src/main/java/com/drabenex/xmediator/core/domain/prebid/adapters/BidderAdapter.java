/*
 * Contract for an adapter that fetches bids as a suspending call; the returned Object is either
 * the Either result or the coroutine suspension marker.
 */
package com.drabenex.xmediator.core.domain.prebid.adapters;

import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;
import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

public interface BidderAdapter {

    @Nullable
    Object getBids(@NotNull Continuation<? super Either<? extends AdapterLoadError, BidderAdapterResponse>> $completion);
}
