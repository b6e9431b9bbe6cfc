/*
 * Suspending handler that processes a PurchaseDetails value with the caller's continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public interface ResultHandler {
    @Nullable
    Object handle(@NotNull PurchaseDetails details, @NotNull ContinuationImpl continuation);
}
