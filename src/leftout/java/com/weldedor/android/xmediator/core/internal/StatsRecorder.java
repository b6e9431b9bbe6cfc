/*
 * Declares a suspending call that records a PurchaseInfo and completes through the given
 * continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

public interface StatsRecorder {
    @Nullable
    Object record(@NotNull PurchaseInfo purchase, @NotNull Continuation<? super Unit> continuation);
}
