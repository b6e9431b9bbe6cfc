/*
 * Contract with two suspending entry points, run and runOnce, each taking the caller's
 * continuation and returning an Object result.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public interface SuspendActionSource {

    @Nullable
    Object run(@NotNull ContinuationImpl continuation);

    @Nullable
    Object runOnce(@NotNull ContinuationImpl continuation);

}
