/*
 * Wraps a ResettableTimer so that elapsedTime and start pass straight through, while reset also
 * tells a ShowToken that the timer was restarted.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public final class ResetTriggerWrapper implements ResettableTimer {

    @NotNull
    public final ResettableTimer delegate;

    @NotNull
    public final ShowToken listener;

    public ResetTriggerWrapper(@NotNull ResettableTimer delegate, @NotNull ShowToken listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public final long elapsedTime() {
        return this.delegate.elapsedTime();
    }

    @Override
    public final void start() {
        this.delegate.start();
    }

    // The listener is only notified when the delegate actually reset.
    @Override
    public final boolean reset() {
        // The delegate's result is returned unchanged, so callers see the same outcome as with the
        // bare timer.
        boolean reset = this.delegate.reset();
        if (reset) {
            // The listener runs after the delegate has already reset, never before.
            this.listener.onReset();
        }
        return reset;
    }
}
