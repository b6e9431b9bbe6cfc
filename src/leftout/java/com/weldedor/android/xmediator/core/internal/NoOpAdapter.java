/*
 * Startable that does nothing: both start methods return the Unit value immediately without
 * suspending, and isRunning always reports false, so callers can use it where no work should run.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.Continuation;
import unnamed.CoroutineImpl;
import unnamed.UnitValue;

public final class NoOpAdapter implements Startable {
    @Override
    @Nullable
    public final Object start(@NotNull Continuation<? super UnitValue> continuation) {
        return UnitValue.INSTANCE;
    }

    @Override
    public final boolean isRunning() {
        return false;
    }

    @Override
    @Nullable
    public final Object startWith(@NotNull CoroutineImpl coroutineImpl) {
        return UnitValue.INSTANCE;
    }
}
