/*
 * A timer contract with start, a boolean-returning reset and an elapsed-time read.
 */
package com.weldedor.android.xmediator.core.internal;

public interface ResettableTimer {
    long getElapsed();

    boolean reset();

    void start();
}
