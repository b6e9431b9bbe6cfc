/*
 * IOException signalling an open circuit. It carries an optional retryAfter value, which stays
 * null when built with the no-argument constructor.
 */
package com.weldedor.android.xmediator.core.internal;

import java.io.IOException;

import org.jetbrains.annotations.Nullable;

public final class CircuitOpenException extends IOException {

    @Nullable
    public final Integer retryAfter;

    public CircuitOpenException() {
        super("Circuit is open");
        this.retryAfter = null;
    }

    public CircuitOpenException(@Nullable Integer retryAfter) {
        super("Circuit is open");
        this.retryAfter = retryAfter;
    }
}
