/*
 * Coroutine-style store that saves and loads one cached config.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SessionRepository {
    @Nullable
    Object save(@NotNull CachedConfig session, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object load(@NotNull Continuation<? super CachedConfig> continuation);
}
