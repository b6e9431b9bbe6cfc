/*
 * Turns a waterfall response into an AdResponse. It collects each placement entry's network, fills
 * absent fields with fixed defaults and builds the autorefresh mode and the timeout.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.ArrayList;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

import org.jetbrains.annotations.NotNull;

public final class ResponseMapper {
    @NotNull
    public static AdResponse mapToResponse(@NotNull WaterfallResponse response, @NotNull AdLifecycle adLifecycle) {
        response.getClass();
        adLifecycle.getClass();
        Iterable<PlacementEntry> entries = response.e();
        // The collection size, or 10 when it is unknown, is only the starting capacity of the
        // list.
        int i = CollectionsKt.collectionSizeOrDefault(entries, 10);
        ArrayList networks = new ArrayList<>(i);
        for (PlacementEntry entry: entries) {
            networks.add(entry.c());
        }

        int attemptNumber;
        TimeRange range = response.d();
        if (range != null) {
            // When there is no range, -1 marks the attempt number and Long.MAX_VALUE marks the
            // countdown.
            attemptNumber = (int) range.a();
        } else {
            attemptNumber = -1;
        }

        long auctionCountdown;
        TimeRange range2 = response.d();
        if (range2 != null) {
            auctionCountdown = range2.b();
        } else {
            auctionCountdown = Long.MAX_VALUE;
        }

        Long interval = response.a();
        Long refreshInterval = null;
        // A null or zero interval leaves refreshInterval null, which disables autorefresh.
        if (interval == null || interval != 0) {
            refreshInterval = response.a();
        }

        Long refreshDelay = response.b();
        long delay = 1;
        // A null or zero delay keeps the default of 1. Example: interval 30 with delay 0 gives
        // Enabled(30, 1).
        if (refreshDelay != null && refreshDelay == 0 || response.b() == null) {
        } else {
            delay = response.b().longValue();
        }

        AutorefreshMode autorefresh = refreshInterval == null ? AutorefreshMode.Companion.DISABLED : new AutorefreshMode.Enabled(refreshInterval.longValue(), delay);

        String k = response.k();
        Map<String, Object> g = response.g();
        SettingsSource source = response.f();
        SettingsSnapshot settings = source != null ? source.b() : null;
        Boolean adWaterfalled = response.i();
        boolean isWaterfalled;
        if (adWaterfalled != null) {
            isWaterfalled = adWaterfalled.booleanValue();
        } else {
            isWaterfalled = false;
        }
        WaterfallInfo waterfallInfo = new WaterfallInfo(response.c());

        Long timeoutMs = response.h();

        Duration timeout;
        if (timeoutMs != null) {
            Duration.Companion companion = Duration.Companion;
            // The value is read as milliseconds; a null value gives a null timeout, not a
            // zero-length one.
            timeout = Durations.box(DurationKt.toDuration(timeoutMs, DurationUnit.MILLISECONDS));
        } else {
            timeout = null;
        }

        return new AdResponse(k, adLifecycle, networks, attemptNumber, auctionCountdown, autorefresh, g, settings, isWaterfalled, waterfallInfo, timeout);
    }
}
