/*
 * Value type holding one ad count, with equality, hash and text all derived from that single
 * number.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CacheStats {
    public final int adCount;

    @Override
    @NotNull
    public String toString() {
        return FieldFormatter.format(new StringBuilder("CacheStats(adCount="), this.adCount, ')');
    }

    public CacheStats(int i) {
        this.adCount = i;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CacheStats)) {
            return false;
        }
        // Two instances are equal exactly when their counts match, so CacheStats(2) equals another
        // CacheStats(2) but not CacheStats(3).
        if (this.adCount != ((CacheStats) obj).adCount) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the count alone, which keeps hashCode consistent with equals.
        return Integer.hashCode(this.adCount);
    }
}
