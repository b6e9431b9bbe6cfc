/*
 * SessionProvider that does nothing. Refreshing returns Unit at once without suspending, and no
 * session is ever available.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NoOpCollector implements SessionProvider {

    @Override
    @Nullable
    public final Object refreshSession(@NotNull Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public final GeneratedReports getSession() {
        // Callers must handle null here, since this provider never holds a session.
        return null;
    }
}
