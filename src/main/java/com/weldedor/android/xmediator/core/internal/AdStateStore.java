/*
 * Store of WaterfallResponse values keyed by string. Every method takes a continuation, and each
 * returns either its result or the coroutine suspended marker.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public interface AdStateStore {
    @Nullable
    Object get(@NotNull String key, @NotNull ContinuationImpl continuation);

    @Nullable
    Object save(@NotNull String key, @NotNull WaterfallResponse waterfallResponse, @NotNull ContinuationImpl continuation);

    @Nullable
    Object getAll(@NotNull ContinuationImpl continuation);
}
