/*
 * Contract for an adapter that supplies parameters for server-side bidding as a suspending call,
 * yielding either a load error or a ServerBidderAdapterResponse wrapped in Either.
 */
package com.drabenex.xmediator.core.domain.prebid.adapters;

import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;
import com.drabenex.xmediator.core.domain.prebid.entities.ServerBidderAdapterResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

public interface ServerBidderAdapter {

    @Nullable
    Object getServerParams(@NotNull Continuation<? super Either<? extends AdapterLoadError, ServerBidderAdapterResponse>> $completion);
}
