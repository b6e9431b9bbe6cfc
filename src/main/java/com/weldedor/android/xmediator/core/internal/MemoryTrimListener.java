/*
 * Records the last memory-pressure level Android reports for the application and passes each level
 * on to a callback. Nothing arrives until register() adds this object to the application's
 * component callbacks; after that, both onTrimMemory and onLowMemory first write trimLevel and
 * then invoke onTrimCallback with the same value.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;
import kotlin.Deprecated;
import kotlin.Unit;

/**
 * Listens for system memory trim and low-memory events, storing the most recent
 * trim level and forwarding it to a callback.
 *
 * Call {@link #register()} to start receiving the callbacks.
 * If no trim ever occurs, trimLevel stays at `-1`.
 *
 * @param application The application instance used for registering callbacks.
 * @param onTrimCallback Callback invoked with the latest trim level.
 */
public final class MemoryTrimListener implements ComponentCallbacks2 {
    @NotNull
    public final Application application;
    @NotNull
    public final Function1<Integer, Unit> onTrimCallback;
    /**
     * Volatile so a read from another thread sees the newest level; -1 until the first event, a
     * value no Android trim level uses.
     */
    public volatile int trimLevel;

    public MemoryTrimListener(@NotNull Application application, @NotNull Function1<? super Integer, Unit> onTrimCallback) {
        this.application = application;
        this.onTrimCallback = (Function1<Integer, Unit>) onTrimCallback;
        this.trimLevel = -1;
    }

    public final void register() {
        application.registerComponentCallbacks(this);
    }

    @Override
    public final void onConfigurationChanged(@NotNull Configuration newConfig) {
    }

    @Override
    @Deprecated(message = "Deprecated in Java")
    public final void onLowMemory() {
        // Low memory is reported as 80, the value of ComponentCallbacks2.TRIM_MEMORY_COMPLETE, so
        // the callback sees one scale for both events.
        this.trimLevel = 80;
        this.onTrimCallback.invoke(80);
    }

    @Override
    public final void onTrimMemory(int level) {
        // The level is stored before the callback runs, so a callback that reads trimLevel sees
        // the new value.
        this.trimLevel = level;
        this.onTrimCallback.invoke(level);
    }
}
