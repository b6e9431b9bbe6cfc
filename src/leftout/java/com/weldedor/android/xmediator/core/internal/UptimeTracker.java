/*
 * Holds request, success and failure counters and two optional timers. It records the device
 * uptime once, at construction, and takes its time source from the core service locator's time
 * manager.
 */
package com.weldedor.android.xmediator.core.internal;

import android.os.SystemClock;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public final class UptimeTracker {
    public int failureCount;
    @Nullable
    public Duration endTimer;
    public final long startUptimeMillis;
    @Nullable
    public Duration startTimer;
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
        // DurationKt.toDuration with the MILLISECONDS unit.
        this.startUptimeMillis = DurationKt.toDuration(SystemClock.uptimeMillis(), DurationUnit.MILLISECONDS);
    }
}
