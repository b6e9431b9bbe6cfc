/*
 * Forwards LogEntry values to XMediatorLogger at debug or info level, chosen by the entry's level
 * ordinal, with the message supplied through a lambda.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import org.jetbrains.annotations.NotNull;
import kotlin.NoWhenBranchMatchedException;

public final class MediationLogger {
    @NotNull
    public static final MediationLogger instance = new MediationLogger();

    public static final String debugMessage(LogEntry logEntry) {
        return logEntry.message;
    }

    public static final String infoMessage(LogEntry logEntry) {
        return logEntry.message;
    }

    public final void log(@NotNull LogEntry logEntry) {
        // Ordinal 0 goes to debug and 1 to info; any other level throws NoWhenBranchMatchedException and logs
        // nothing here.
        switch (logEntry.level.ordinal()) {
            case 0:
                XMediatorLogger.INSTANCE.debug_brL6HTI(logEntry.tag, () -> debugMessage(logEntry));
                return;
            case 1:
                XMediatorLogger.INSTANCE.info_brL6HTI(logEntry.tag, () -> infoMessage(logEntry));
                return;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
