/*
 * Suspending lookup contract in which find requests an ad and findNext asks for the following one;
 * each delivers either an HttpError or an ExtrasScope through the given continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.HttpError;
import com.drabenex.xmediator.core.domain.core.Either;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

public interface AdFetcher2 {
    @Nullable
    Object find(@NotNull FindRequest params, @NotNull Continuation<? super Either<? extends HttpError, ExtrasScope>> continuation);

    @Nullable
    Object findNext(@NotNull FindNextRequest params, @NotNull Continuation<? super Either<? extends HttpError, ExtrasScope>> continuation);
}
