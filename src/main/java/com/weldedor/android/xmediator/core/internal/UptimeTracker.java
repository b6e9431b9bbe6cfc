/*
 * Holds the readiness counters of one load (ready, not ready and refused shows) and the first and
 * last readiness checks, in milliseconds after the load. It records the load's start on the
 * device's uptime clock, which it keeps for those checks.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UptimeTracker {
    public int readyCount;
    public int notReadyCount;
    public int showErrorCount;
    @Nullable
    public Long firstReadyCheck;
    @Nullable
    public Long lastReadyCheck;
    @NotNull
    public final TtlProvider clock;
    public final long startTime;

    public UptimeTracker() {
        this.clock = new ElapsedClock();
        this.startTime = this.clock.now();
    }
}
