/*
 * Declares a suspending ad request for a placement that yields either a LoadFailure or an
 * AdResult, plus a synchronous release of a placement whose ad has been used.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.core.Either;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

public interface RequestHandler {
    Object request(@NotNull FullscreenLoadRequest request, @NotNull Continuation<? super Either<? extends LoadFailure, ? extends AdResult>> continuation);

    void release(@NotNull String placementId);
}
