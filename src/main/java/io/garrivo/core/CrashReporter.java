/*
 * Forwards log lines, exceptions and a user id to Crashlytics through static helpers that all go
 * through the shared INSTANCE. A plain message can be recorded as an exception by wrapping it in
 * RecordedException, which carries only that message.
 */
package io.garrivo.core;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.JvmStatic;
import androidx.annotation.Keep;

/**
 * Crashlytics logging helpers.
 */
public final class CrashReporter {
    @NotNull
    public static final CrashReporter INSTANCE = new CrashReporter();

    /**
     * FirebaseCrashlytics.getInstance() is called on every use rather than cached, so each helper
     * reads whatever default instance exists at that moment.
     */
    public final FirebaseCrashlytics getCrashlytics() {
        FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
        return instance;
    }

    @JvmStatic
    @Keep
    public static final void log(@NotNull String msg) {
        INSTANCE.getCrashlytics().log(msg);
    }

    @JvmStatic
    @Keep
    public static final void recordException(@NotNull String msg) {
        // Wrapping the message in RecordedException makes Crashlytics record it as a non-fatal
        // exception with msg as its message, its stack trace captured inside this method.
        INSTANCE.getCrashlytics().recordException(new RecordedException(msg));
    }

    @JvmStatic
    @Keep
    public static final void recordException(@NotNull Throwable e) {
        INSTANCE.getCrashlytics().recordException(e);
    }

    @JvmStatic
    @Keep
    public static final void setUserId(@NotNull String userId) {
        INSTANCE.getCrashlytics().setUserId(userId);
    }

    public static final class RecordedException extends Exception {
        public RecordedException(@NotNull String message) {
            super(message);
        }
    }
}
