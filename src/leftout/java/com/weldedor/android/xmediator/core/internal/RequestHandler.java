/*
 * Declares a suspending adapter request that yields either an AdapterLoadFailure or an AdResult,
 * plus a synchronous report call that takes a string.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.core.Either;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

public interface RequestHandler {
    @Nullable
    Object requestAdapter(@NotNull AdRequest adRequest, @NotNull Continuation<? super Either<? extends AdapterLoadFailure, ? extends AdResult>> continuation);

    void report(@NotNull String str);
}
