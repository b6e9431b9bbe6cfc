/*
 * Contract for loading resources three ways: by string key, by a start and end range of long
 * offsets, or from a LoadRequest; the first two take a ContinuationImpl and loadRequest does
 * not.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public interface ResourceLoader {
    @Nullable
    Object loadByKey(@NotNull String key, @NotNull ContinuationImpl continuation);

    @Nullable
    Object loadRange(long start, long end, @NotNull ContinuationImpl continuation);

    @Nullable
    Object loadRequest(@NotNull LoadRequest request);
}
