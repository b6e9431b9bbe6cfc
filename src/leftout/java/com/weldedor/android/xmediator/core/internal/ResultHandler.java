/*
 * Suspending handler that processes a PurchaseDetails value with the caller's continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.i73;

public interface ResultHandler {
    @Nullable
    Object handle(@NotNull PurchaseDetails details, @NotNull i73 continuation);
}
