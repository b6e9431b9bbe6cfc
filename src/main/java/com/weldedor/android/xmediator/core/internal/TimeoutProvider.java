/*
 * A single-method contract for reading a timeout; SessionConfigHolder answers it from its
 * snapshot's timing.
 */
package com.weldedor.android.xmediator.core.internal;

public interface TimeoutProvider {
    long getTimeout();
}
