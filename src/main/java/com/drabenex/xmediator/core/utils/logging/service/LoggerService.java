/*
 * Contract for a logging service that takes the message as a supplier rather than a string, so an
 * implementation can skip building it. It also has a suspending init and a clear call.
 */
package com.drabenex.xmediator.core.utils.logging.service;

import com.drabenex.xmediator.core.utils.logging.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public interface LoggerService {

    @Nullable
    Object init( @NotNull Continuation<? super Unit> completion);

    void log_jJJvWWc(
            @Nullable Long timestamp, @NotNull String category, @NotNull Level type, @NotNull Function0<String> message
    );

    void clear();

}
