/*
 * Holds request, success and failure counters and two optional timers. It records the device
 * uptime once, at construction, and takes its time source from the core service locator's time
 * manager.
 */
package com.weldedor.android.xmediator.core.internal;

import android.os.SystemClock;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.g35;
import unnamed.n35;
import unnamed.s35;

public final class UptimeTracker {
    public int failureCount;
    @Nullable
    public g35 endTimer;
    public final long startUptimeMillis;
    @Nullable
    public g35 startTimer;
    @NotNull
    public final TtlProvider timeSource;
    public int requestCount;
    public int successCount;

    public UptimeTracker() {
        // The cast means the locator's time manager must be a TimeManager, or construction throws
        // ClassCastException.
        TimeManager ttlProvider = (TimeManager) CoreServiceLocator.timeManager.getValue();
        this.timeSource = ttlProvider;
        // SystemClock.uptimeMillis does not advance during deep sleep. The raw value is passed to
        // n35.P with the MILLISECONDS unit.
        this.startUptimeMillis = n35.P(SystemClock.uptimeMillis(), s35.MILLISECONDS);
    }
}
