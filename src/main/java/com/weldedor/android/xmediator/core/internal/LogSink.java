/*
 * Declares a logging target that takes a level, a tag and a supplier that builds the message text
 * on demand.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Level;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;

public interface LogSink {
    void log(@NotNull Level level, @NotNull String tag, @NotNull Function0<String> message);
}
