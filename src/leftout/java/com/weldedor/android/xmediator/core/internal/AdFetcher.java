/*
 * Contract for fetching ads: fetch takes only a continuation, while fetchWithSettings takes an
 * ErrorReport and a ReportNativeCrashesContinuation.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.SuspendContinuation;

public interface AdFetcher {
    @Nullable
    Object fetch(@NotNull SuspendContinuation continuation);

    @Nullable
    Object fetchWithSettings(@NotNull ErrorReport errorReport, @NotNull ReportNativeCrashesContinuation reportNativeCrashesContinuation);
}
