/*
 * Log sink whose write ignores its arguments, so the lazy message supplier is never invoked; it is
 * exposed as the static INSTANCE.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Level;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class NoOpLogSink implements LogSink2 {

    @NotNull
    public static final NoOpLogSink INSTANCE = new NoOpLogSink();

    // Discards every log message.
    @Override
    public final void write(@NotNull Level level, @NotNull String tag, @NotNull Function0<String> lazyMessage) {
    }
}
