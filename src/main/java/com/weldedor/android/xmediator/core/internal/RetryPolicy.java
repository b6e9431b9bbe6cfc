/*
 * Immutable value that holds three retry settings: an initial delay in milliseconds, a limit and a
 * base. Its equals, hashCode and toString all use all three fields.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RetryPolicy {
    public final long initialDelayMillis;
    public final int limit;
    public final int base;

    public RetryPolicy(long initialDelayMillis, int limit, int base) {
        this.initialDelayMillis = initialDelayMillis;
        this.limit = limit;
        this.base = base;
    }

    @Override
    public final boolean equals(@Nullable Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof RetryPolicy)) {
            return false;
        } else {
            RetryPolicy retry = (RetryPolicy) object;
            if (initialDelayMillis != retry.initialDelayMillis) {
                return false;
            } else if (limit != retry.limit) {
                return false;
            } else {
                return base == retry.base;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Each field is folded in with multiplier 31. Example: 1000, 3 and 2 give 1000*961 + 3*31
        // + 2 = 961095.
        int result = Long.hashCode(initialDelayMillis);
        result = 31 * result + Integer.hashCode(limit);
        result = 31 * result + Integer.hashCode(base);
        return result;
    }

    @Override
    @NotNull
    public final String toString() {
        // The printed label is Retry, not the class name.
        return "Retry(initialDelayMillis=" + initialDelayMillis + ", limit=" + limit + ", base=" + base + ')';
    }
}
