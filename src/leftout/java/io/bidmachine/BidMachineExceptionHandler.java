/*
 * Installed as a thread's uncaught-exception handler, this records a crash and then either passes
 * it on or ends the process. The crash is first written to a file with the application context. If
 * a base handler was given, it receives the same thread and throwable. Otherwise the process exits
 * with status 1.
 */
package io.bidmachine;

import android.content.Context;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.RuntimeExceptionThrower;

public final class BidMachineExceptionHandler implements Thread.UncaughtExceptionHandler {
    @NotNull
    private final Context applicationContext;
    @Nullable
    private final Thread.UncaughtExceptionHandler baseUncaughtExceptionHandler;

    public BidMachineExceptionHandler(@NotNull Context applicationContext,
                                      @Nullable Thread.UncaughtExceptionHandler baseUncaughtExceptionHandler) {
        this.applicationContext = applicationContext;
        this.baseUncaughtExceptionHandler = baseUncaughtExceptionHandler;
    }

    @Override
    public void uncaughtException(@NotNull Thread t, @NotNull Throwable e) {
        try {
            // Any failure while saving is swallowed, so a broken crash write still lets the base
            // handler run or the process exit.
            CrashTrackerKt.saveCrashToFile(e, applicationContext);
            Unit saved = Unit.INSTANCE;
        } catch (Throwable th) {
        }
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = baseUncaughtExceptionHandler;
        Unit result;
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(t, e);
            result = Unit.INSTANCE;
        } else {
            result = null;
        }
        // The result is null only when no base handler exists, so the exit path runs only in that
        // case.
        if (result == null) {
            System.exit(1);
            // This is reached only if System.exit returns, and it turns that case into a runtime
            // exception.
            RuntimeExceptionThrower.throwRuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
        }
    }
}
