/*
 * Startable that does nothing: both start methods return the Unit value immediately without
 * suspending, and isRunning always reports false, so callers can use it where no work should run.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;

public final class NoOpAdapter implements Startable {
    @Override
    @Nullable
    public final Object start(@NotNull Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    @Override
    public final boolean isRunning() {
        return false;
    }

    @Override
    @Nullable
    public final Object startWith(@NotNull SuspendLambda coroutineImpl) {
        return Unit.INSTANCE;
    }
}
