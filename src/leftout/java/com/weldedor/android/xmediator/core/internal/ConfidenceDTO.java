/*
 * Immutable pair of long values, timeout and threshold, keyed by SerializedName, with value semantics: two
 * instances are equal exactly when both fields match, and hashCode and toString use the same two
 * fields.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;

public final class ConfidenceDTO {
    @SerializedName("timeout")
    private final long timeout;
    @SerializedName("threshold")
    private final long threshold;

    public ConfidenceDTO(long timeout, long threshold) {
        this.timeout = timeout;
        this.threshold = threshold;
    }

    public final long getThreshold() {
        return threshold;
    }

    public final long getTimeout() {
        return timeout;
    }

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ConfidenceDTO)) {
            return false;
        }
        ConfidenceDTO that = (ConfidenceDTO) other;
        if (timeout != that.timeout) {
            return false;
        }
        return threshold == that.threshold;
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier combine, so swapping the two values changes the hash: (timeout 1,
        // threshold 2) gives 1*31+2 = 33, while (2, 1) gives 2*31+1 = 63.
        int result = Long.hashCode(timeout) * 31;
        return Long.hashCode(threshold) + result;
    }

    @Override
    @NotNull
    public final String toString() {
        return StringBuilders.appendAndClose(new StringBuilder("ConfidenceDTO(timeout=").append(timeout).append(", threshold="), threshold, ')');
    }
}
