/*
 * Lifecycle contract for something that can be started, either directly or with a given SuspendLambda, and
 * asked whether it is running.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;

public interface Startable {
    boolean isRunning();

    @Nullable
    Object start(@NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object startWith(@NotNull SuspendLambda coroutine);
}
