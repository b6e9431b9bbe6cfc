/*
 * Suspending report sender: sendPending takes only a continuation, while sendReport also takes an
 * enabled flag and completes with Unit.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.Unit;

public interface ReportSender2 {
    @Nullable
    Object sendPending(@NotNull ContinuationImpl continuation);

    @Nullable
    Object sendReport(boolean enabled, @NotNull Continuation<? super Unit> continuation);
}
