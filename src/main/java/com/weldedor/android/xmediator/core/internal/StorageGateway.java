/*
 * Storage contract that writes a map of values and reads one value back by key as a requested
 * type. Both operations return through a continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * High-level interface for storage of values
 */
public interface StorageGateway {
    @Nullable
    Object saveValues(@Nullable Map<String, Object> values, @NotNull ContinuationImpl continuation);

    @Nullable
    Object loadValue(@NotNull String key, @NotNull Class returnType, @NotNull ContinuationImpl continuation);
}
