/*
 * Suspend-style contract for sending a report, either for one ExperimentConfig or with no
 * argument; results come back through the continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public interface ReportSender {
    @Nullable
    Object send(@NotNull ExperimentConfig experimentConfig, @NotNull ContinuationImpl continuationImpl);

    @Nullable
    Object send(@NotNull ContinuationImpl continuationImpl);
}
