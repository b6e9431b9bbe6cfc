/*
 * Declares a synchronous read of the current ConfigSnapshot, plus suspending operations that
 * replace it or clear it.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds a configuration snapshot that can be read and updated.
 */
public interface StateStore {
    @NotNull
    ConfigSnapshot get();

    /**
     * Takes a UserContextResponseContinuation rather than a general continuation, so only that
     * caller type can drive an update.
     */
    @Nullable
    Object updateState(@NotNull ConfigSnapshot snapshot, @NotNull UserContextResponseContinuation userContextResponseContinuation);

    @Nullable
    Object clearState(@NotNull ContinuationImpl continuation);
}
