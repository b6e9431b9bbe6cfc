/*
 * Single-method contract for work that runs against a coroutine continuation and returns a result
 * or null.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public interface SuspendableTask {
    @Nullable
    Object run(@NotNull ContinuationImpl continuation);
}
