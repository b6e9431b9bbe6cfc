/*
 * Declares a suspending call that records a PurchaseInfo and completes through the given
 * continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.d73;
import unnamed.vjh;

public interface StatsRecorder {
    @Nullable
    Object record(@NotNull PurchaseInfo purchase, @NotNull d73<? super vjh> continuation);
}
