/*
 * Suspending report sender: sendPending takes only a continuation, while sendReport also takes an
 * enabled flag and completes with vjh.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.d73;
import unnamed.i73;
import unnamed.vjh;

public interface ReportSender2 {
    @Nullable
    Object sendPending(@NotNull i73 continuation);

    @Nullable
    Object sendReport(boolean enabled, @NotNull d73<? super vjh> continuation);
}
