/*
 * Tracks per-instance pacing windows in a concurrent map keyed by instance id, with each entry
 * holding the time its window ends. isThrottled compares the clock against that end, and throttle
 * opens a new window only when none is active.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;

public final class ThrottleCache implements PacingStore {
    public final Function0<Long> clock;
    public final ConcurrentHashMap<String, Pacing> entries;

    public ThrottleCache(int i) {
        Function0 clock = ThrottleCache::now;

        this.entries = new ConcurrentHashMap<>();
        this.clock = clock;
    }

    public static final long now() {
        return System.currentTimeMillis();
    }

    @Override
    public boolean isThrottled(@NotNull String instanceId) {
        instanceId.getClass();

        Pacing pacing = this.entries.get(instanceId);
        return pacing != null && ((Number) this.clock.invoke()).longValue() < pacing.endTimestamp;
    }

    @Override
    public void throttle(@NotNull String instanceId, long delayMs) {
        instanceId.getClass();

        // An active window is never extended. At time 1000 with an end of 1500, throttle(id, 2000)
        // changes nothing; at time 1600 it stores 3600.
        if (isThrottled(instanceId)) return;

        entries.compute(instanceId, (id, pacing) -> {
            long now = ((Number) this.clock.invoke()).longValue();
            return pacing != null && now < pacing.endTimestamp ? pacing : new Pacing(now + delayMs);
        });
    }
}
