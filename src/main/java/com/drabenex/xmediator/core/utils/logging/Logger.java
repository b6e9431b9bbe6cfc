/*
 * Contract for a log destination: a suspending init, then log_jJJvWWc for each already-built
 * message with an optional timestamp, and cancel to stop it.
 */
package com.drabenex.xmediator.core.utils.logging;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

public interface Logger {

    @Nullable
    Object init( @NotNull Continuation<? super Unit> completion );

    void log_jJJvWWc(
            @Nullable Long timestamp, @NotNull String category, @NotNull Level type, @NotNull String message
    );

    void cancel();

}
