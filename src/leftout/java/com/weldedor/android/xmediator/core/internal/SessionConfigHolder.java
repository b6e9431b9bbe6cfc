/*
 * Keeps the current WaterfallSnapshot in one static field, behind a singleton that serves three
 * interfaces. setConfig replaces the whole snapshot, and getEntries and getTimeout read from
 * whichever snapshot is current. Until setConfig is called, the snapshot has an empty entry list,
 * a 10-second duration and a RequestTiming built from one day, false and null.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

import org.jetbrains.annotations.NotNull;

public final class SessionConfigHolder implements MetricMatcherHolder, MappingSource, TimeoutProvider {
    @NotNull
    public static final SessionConfigHolder INSTANCE = new SessionConfigHolder();

    /**
     * This field is static, so every reference to the holder shares the same snapshot.
     */
    @NotNull
    public static WaterfallSnapshot config;

    static {
        List<MediationNetwork2> entries = CollectionsKt.emptyList();
        Duration.Companion companion = Duration.Companion;
        config = new WaterfallSnapshot(entries, DurationKt.toDuration(10, DurationUnit.SECONDS), new RequestTiming(DurationKt.toDuration(1, DurationUnit.DAYS), false, null));
    }

    @Override
    @NotNull
    public final List<MediationNetwork2> getEntries() {
        return config.entries;
    }

    @Override
    public final void setConfig(@NotNull WaterfallSnapshot waterfallSnapshot) {
        config = waterfallSnapshot;
    }

    @Override
    public final long getTimeout() {
        // The timeout comes from the timing part of the snapshot, not from the 10-second duration
        // given as its second argument.
        return config.timing.durationMillis;
    }
}
