/*
 * Contract for loading resources three ways: by string key, by a start and end range of long
 * offsets, or from a LoadRequest; the first two take a SuspendContinuation and loadRequest does
 * not.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.SuspendContinuation;

public interface ResourceLoader {
    @Nullable
    Object loadByKey(@NotNull String key, @NotNull SuspendContinuation continuation);

    @Nullable
    Object loadRange(long start, long end, @NotNull SuspendContinuation continuation);

    @Nullable
    Object loadRequest(@NotNull LoadRequest request);
}
