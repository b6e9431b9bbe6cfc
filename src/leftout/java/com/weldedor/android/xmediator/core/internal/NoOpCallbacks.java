/*
 * Implements MetricsTracker and OwnerCallbacks with empty bodies and shares one INSTANCE, so it
 * can be passed wherever either interface is expected.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tracker where every call does nothing, so callers can track without null checks; as a shared
 * instance its attach and detach ignore every call too.
 */
public final class NoOpCallbacks implements MetricsTracker, OwnerCallbacks {
    /**
     * The class has no fields, so every caller can share this one instance without affecting any
     * other.
     */
    @NotNull
    public static final NoOpCallbacks INSTANCE = new NoOpCallbacks();

    @Override
    public final void trackBids(@NotNull SessionConfig sessionConfig, @Nullable List<BidResponse.Bid> list) {
    }

    @Override
    public final void trackShowResult(@NotNull LoadSuccessEvent.ShowEvent showEvent, @NotNull ResultType resultType) {
    }

    @Override
    public final void trackShow(@NotNull LoadSuccessEvent.ShowEvent showEvent) {
    }

    @Override
    public final void flush() {
    }

    @Override
    public final void stop() {
    }

    @Override
    public final void onCompleted(@NotNull String str, @NotNull CompletionType completionType) {
        // Still throws a NullPointerException on a null id and keeps the non-null contract, even
        // though nothing is recorded.
        str.getClass();
    }

    @Override
    public final void setEnabled(boolean z) {
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void start() {
    }

    @Override
    public final void trackEvent(@NotNull String str) {
        // The same null rejection applies to the event name, even though the call does nothing
        // else.
        str.getClass();
    }

    @Override
    @NotNull
    public final ShowToken showToken() {
        // Returns a shared no-op token rather than null, so callers can use the result of
        // showToken without a check.
        return NoOpShowToken.INSTANCE;
    }

    @Override
    public final void trackDuration(long j) {
    }

    @Override
    @Nullable
    public final AdRepoMetricsSnapshot2 snapshot() {
        // Null means no snapshot exists, so callers of snapshot must handle that case.
        return null;
    }

    @Override
    public final void attach(@NotNull AdOwner ownerId) {
    }

    @Override
    public final void detach() {
    }
}
