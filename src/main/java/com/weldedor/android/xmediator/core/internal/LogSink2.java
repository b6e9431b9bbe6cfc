/*
 * Log sink given a level, a message and a lazily built extra string.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Level;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public interface LogSink2 {
    void write(@NotNull Level level, @NotNull String message, @NotNull Function0<String> args);
}
