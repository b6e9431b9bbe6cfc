/*
 * Supplies the current Session, which may be null, and a suspend refresh that completes with Unit
 * through its continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

public interface SessionProvider {
    @Nullable Session getSession();

    @Nullable Object refresh(@NotNull Continuation<? super Unit> continuation);
}
