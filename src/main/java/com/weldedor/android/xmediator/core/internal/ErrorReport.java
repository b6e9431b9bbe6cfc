/*
 * Immutable error record. It carries an id, a type and a timestamp, plus optional context:
 * component, message, thread count, stack trace, active toggles and A/B tests.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ErrorReport {

    @NotNull
    public final String id;
    @NotNull
    public final String type;
    public final long timestamp;
    @Nullable
    public final String component;
    @Nullable
    public final String message;
    @Nullable
    public final Integer threadCount;
    @Nullable
    public final String stacktrace;
    @Nullable
    public final Set<String> toggles;
    @Nullable
    public final List<ABTest2> abTests;

    /**
     * toggles and abTests are accepted as untyped collections and stored as given, without
     * copying. Callers pass String elements and ABTest2 elements respectively, and any later
     * change to those collections shows through this report.
     */
    public ErrorReport(
            @NotNull String id,
            @NotNull String type,
            long timestamp,
            @Nullable String component,
            @Nullable String message,
            @Nullable Integer threadCount,
            @Nullable String stacktrace,
            @Nullable Set toggles,
            @Nullable List abTests) {
        this.id = id;
        this.type = type;
        this.timestamp = timestamp;
        this.component = component;
        this.message = message;
        this.threadCount = threadCount;
        this.stacktrace = stacktrace;
        this.toggles = toggles;
        this.abTests = abTests;
    }

    @Override
    @NotNull
    public final String toString() {
        // Every field is printed, including the full stack trace, and null fields appear as the
        // text null.
        return "ErrorReport(id=" + this.id
                + ", type=" + this.type
                + ", timestamp=" + this.timestamp
                + ", component=" + this.component
                + ", message=" + this.message
                + ", threadCount=" + this.threadCount
                + ", stacktrace=" + this.stacktrace
                + ", toggles=" + this.toggles
                + ", abTests=" + this.abTests + ')';
    }
}
