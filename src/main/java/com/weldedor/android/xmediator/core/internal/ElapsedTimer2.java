/*
 * Records a start time from SystemClock.elapsedRealtime when built, and keeps the clock function
 * for later readings. That clock counts from boot, including deep sleep, and does not follow
 * wall-clock changes.
 */
package com.weldedor.android.xmediator.core.internal;

import android.os.SystemClock;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;

public final class ElapsedTimer2 {

    @NotNull
    public final Function0<Long> clock;
    public final long startTime;

    /**
     * The int argument is ignored.
     */
    public ElapsedTimer2(int unused) {
        Function0<Long> function0 = ElapsedTimer2::currentElapsedRealtime;
        this.clock = function0;
        this.startTime = ((Number)function0.invoke()).longValue();
    }

    public static final long currentElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
