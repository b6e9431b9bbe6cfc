/*
 * Immutable record of one native crash whose fields carry JSON key names through SerializedName. A
 * serializer therefore writes them as event_timestamp, type, component, thread_count, message,
 * stacktrace and toggles. The class has no getters and no other methods, so its values are only
 * written out, never read here.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;

public final class NativeCrashReport {
    @SerializedName("event_timestamp")
    private final long eventTimestamp;

    @SerializedName("type")
    private final @NotNull String type;

    @SerializedName("component")
    private final @Nullable String component;

    @SerializedName("thread_count")
    private final @Nullable Integer threadCount;

    @SerializedName("message")
    private final @Nullable String message;

    @SerializedName("stacktrace")
    private final @NotNull List<String> stacktrace;

    @SerializedName("toggles")
    private final @NotNull Set<String> toggles;

    public NativeCrashReport(long eventTimestamp, @NotNull String type, @Nullable String component, @Nullable Integer threadCount, @Nullable String message, @NotNull List<String> stacktrace, @NotNull Set<String> toggles) {
        // Only the two collections are checked for null at construction; component, threadCount
        // and message may be absent.
        stacktrace.getClass();
        toggles.getClass();

        this.eventTimestamp = eventTimestamp;
        this.type = type;
        this.component = component;
        this.threadCount = threadCount;
        this.message = message;
        this.stacktrace = stacktrace;
        this.toggles = toggles;
    }
}
