/*
 * Maps a log Level onto the matching XMediatorLogger method. The tag and the message supplier pass
 * through unchanged, and this class never calls the supplier itself.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Level;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.NoWhenBranchMatchedException;

// Forwards each message to XMediatorLogger at the matching level
public final class LevelRoutingLogger implements LogSink {
    @NotNull
    public static final LevelRoutingLogger INSTANCE = new LevelRoutingLogger();

    public LevelRoutingLogger() {
    }

    @Override
    public void log(@NotNull Level level, @NotNull String str, @NotNull Function0<String> message) {
        // All three arguments are null-checked first, so a null fails before any routing.
        level.getClass();
        str.getClass();
        message.getClass();

        // NONE returns without logging. Any level not listed here reaches UnreachableCode.fail, so
        // a new Level constant needs its own case.
        switch (level) {
            case DEBUG:
                XMediatorLogger.INSTANCE.debug_brL6HTI(str, message);
                return;

            case INFO:
                XMediatorLogger.INSTANCE.info_brL6HTI(str, message);
                return;

            case WARN:
                XMediatorLogger.INSTANCE.warning_brL6HTI(str, message);
                return;

            case ERROR:
                XMediatorLogger.INSTANCE.error_brL6HTI(str, message);
                return;

            case NONE:
                return;

            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
