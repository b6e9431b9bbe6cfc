/*
 * Session provider that does nothing: refresh returns Unit.INSTANCE at once without suspending, and
 * getSession always returns null, so callers never receive a session.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

public final class NoOpSuspendHandler implements SessionProvider {
    @Override
    @Nullable
    public final Object refresh(@NotNull Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public final Session getSession() {
        return null;
    }
}
