/*
 * Store of per-network values with a long, keyed by network name. The writes are plain calls,
 * while lookups take a continuation and may suspend.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public interface NetworkSessionStore {
    void clear();

    void remove(@NotNull String network);

    void save(@NotNull String network, long value);

    /**
     * Returns either a result or the coroutine suspended marker; the answer is delivered through
     * the given continuation.
     */
    @Nullable
    Object findNetworks(@NotNull NetworkSessionQuery query, @NotNull NetworkQueryContinuation continuation);

    @Nullable
    Object contains(@NotNull String network, @NotNull ContinuationImpl continuation);

    void update(@NotNull String network, long value);

    @NotNull
    List<String> getNetworks();
}
