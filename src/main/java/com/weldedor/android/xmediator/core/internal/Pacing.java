/*
 * Value wrapper around a single end timestamp. Equality, hashing and printing all use that one
 * long.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.jvm.JvmInline;

@JvmInline
public final class Pacing {
    public final long endTimestamp;

    public Pacing(long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Pacing)) {
            return false;
        }
        // Equal only when the timestamps match exactly. For example, Pacing(1000) equals
        // Pacing(1000) but not Pacing(1001).
        return this.endTimestamp == ((Pacing) obj).endTimestamp;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.endTimestamp);
    }

    @Override
    public final String toString() {
        return "Pacing(endTimestamp=" + this.endTimestamp + ")";
    }
}
