/*
 * A LoggerService that does nothing. init completes at once without suspending, clear is empty,
 * and log never invokes the message supplier, so no message text is ever built.
 */
package com.drabenex.xmediator.core.utils.logging.service;

import com.drabenex.xmediator.core.utils.logging.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class DisabledLoggerService implements LoggerService {

    @Override
    public final void log_jJJvWWc(@Nullable Long timestamp, @NotNull String category, @NotNull Level type, @NotNull Function0<String> message) {

        // The getClass calls only throw NullPointerException on a null argument; nothing is
        // recorded.
        category.getClass();
        type.getClass();
        message.getClass();
    }

    @Override
    @Nullable
    public final Object init(@NotNull Continuation<? super Unit> $completion) {

        return Unit.INSTANCE;
    }

    @Override
    public final void clear() {}

}
