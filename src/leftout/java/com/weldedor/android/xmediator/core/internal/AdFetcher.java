/*
 * Contract for fetching ads: fetch takes only a continuation, while fetchWithSettings takes an
 * ErrorReport and a ReportNativeCrashesContinuation.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public interface AdFetcher {
    @Nullable
    Object fetch(@NotNull ContinuationImpl continuation);

    @Nullable
    Object fetchWithSettings(@NotNull ErrorReport errorReport, @NotNull ReportNativeCrashesContinuation reportNativeCrashesContinuation);
}
