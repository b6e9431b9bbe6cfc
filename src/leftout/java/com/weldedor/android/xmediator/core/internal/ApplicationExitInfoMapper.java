/*
 * Converts an Android ApplicationExitInfo record into an ApplicationExitInfo2 report. toExitReport
 * maps the platform reason and importance integers onto ExitReason and ProcessImportance, scales
 * the timestamp, and calls readTrace for the trace text. readTrace opens the record's trace
 * stream, reads all of it, closes the reader and then the stream, and caps the text at 10000
 * characters. Read failures are logged under tag and become a null trace, so the conversion itself
 * does not fail. The two message helpers build the log text for the logger suppliers.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.ApplicationExitInfo;

import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.jetbrains.annotations.NotNull;

import kotlin.text.Charsets;
import kotlin.io.CloseableKt;
import androidx.annotation.RequiresApi;
import kotlin.text.StringsKt;
import kotlin.io.TextStreamsKt;

@RequiresApi(30)
public final class ApplicationExitInfoMapper {

    /**
     * Log category used by both log calls in readTrace.
     */
    @NotNull
    public static final String tag = Category.constructor_impl("APP-EXIT-MAPPER");

    @NotNull
    public static ApplicationExitInfo2 toExitReport(@NotNull ApplicationExitInfo applicationExitInfo) {
        ExitReason reason;
        int reasonCode = applicationExitInfo.getReason();
        // Every reason code from 2 through 13 has its own ExitReason. Any other value, such as 0,
        // 1 or 14, reaches the switch default and becomes UNKNOWN.
        if (reasonCode == 13) {
            reason = ExitReason.OTHER;
        } else if (reasonCode == 12) {
            reason = ExitReason.DEPENDENCY_DIED;
        } else if (reasonCode == 11) {
            reason = ExitReason.USER_STOPPED;
        } else if (reasonCode == 10) {
            reason = ExitReason.USER_REQUESTED;
        } else {
            switch (reasonCode) {
                case 7: reason = ExitReason.INITIALIZATION_FAILURE; break;
                case 6: reason = ExitReason.ANR; break;
                case 5: reason = ExitReason.CRASH_NATIVE; break;
                case 4: reason = ExitReason.CRASH; break;
                case 3: reason = ExitReason.LOW_MEMORY; break;
                case 2: reason = ExitReason.SIGNALED; break;
                case 9: reason = ExitReason.EXCESSIVE_RESOURCE_USAGE; break;
                case 8: reason = ExitReason.PERMISSION_CHANGE; break;
                default: reason = ExitReason.UNKNOWN; break;
            }
        }
        // getTimestamp is in milliseconds since the epoch, so integer division gives whole seconds
        // and drops the remainder: 1234567890999 becomes 1234567890.
        long timestamp = applicationExitInfo.getTimestamp() / 1000;
        String description = applicationExitInfo.getDescription();
        ProcessImportance importance;
        // Any importance value not listed here maps to UNKNOWN rather than failing.
        switch (applicationExitInfo.getImportance()) {
            case 230: importance = ProcessImportance.PERCEPTIBLE; break;
            case 200: importance = ProcessImportance.VISIBLE; break;
            case 125: importance = ProcessImportance.FOREGROUND_SERVICE; break;
            case 100: importance = ProcessImportance.FOREGROUND; break;
            case 400: importance = ProcessImportance.CACHED; break;
            case 300: importance = ProcessImportance.SERVICE; break;
            case 325: importance = ProcessImportance.TOP_SLEEPING; break;
            case 350: importance = ProcessImportance.CANT_SAVE_STATE; break;
            case 1000: importance = ProcessImportance.GONE; break;
            default: importance = ProcessImportance.UNKNOWN; break;
        }
        return new ApplicationExitInfo2(
                reason, timestamp, description, importance,
                applicationExitInfo.getStatus(), readTrace(applicationExitInfo));
    }

    // Reads the whole trace, closing reader and stream, and truncates it past 10000 chars.
    public static String readTrace(ApplicationExitInfo info) {
        try {
            final InputStream inputStream = info.getTraceInputStream();
            // A record with no trace available yields a null stream, and the report then carries a
            // null trace.
            if (inputStream == null) {
                return null;
            }
            // Each failure is captured before it is rethrown, so closeFinally receives it together
            // with the resource. The reader is closed in the inner finally and the underlying
            // stream in the outer one.
            Throwable streamFailure = null;
            try {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream, Charsets.UTF_8), 8192);
                Throwable readerFailure = null;
                final String fullTrace;
                try {
                    fullTrace = TextStreamsKt.readText(reader);
                } catch (Throwable t) {
                    readerFailure = t;
                    throw t;
                } finally {
                    CloseableKt.closeFinally(reader, readerFailure);
                }

                // Example: a 12500-character trace logs a debug line and returns the first 10000
                // characters plus the 16-character marker, 10016 in all. A trace of exactly 10000
                // characters is returned whole.
                if (fullTrace.length() > 10000) {
                    XMediatorLogger.INSTANCE.debug_brL6HTI(tag, () -> truncationMessage(fullTrace));
                    return StringsKt.take(fullTrace, 10000) + "\n... [truncated]";
                }
                return fullTrace;
            } catch (Throwable t) {
                streamFailure = t;
                throw t;
            } finally {
                CloseableKt.closeFinally(inputStream, streamFailure);
            }
        } catch (Exception e) {
            // Only Exceptions are caught here, so an Error raised while opening or reading the
            // stream still propagates. Exceptions are logged as warnings and the trace becomes
            // null.
            XMediatorLogger.INSTANCE.warning_brL6HTI(tag, () -> readErrorMessage(e));
            return null;
        }
    }

    public static final String truncationMessage(String trace) {
        return "Trace size exceeded limit, truncating from " + trace.length() + " to 10000";
    }

    public static final String readErrorMessage(Exception exception) {
        return ExceptionMessages.appendMessage(exception, new StringBuilder("Failed to read trace input stream: "));
    }
}
