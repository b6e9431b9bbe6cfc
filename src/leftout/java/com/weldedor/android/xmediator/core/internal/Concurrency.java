/*
 * Value type holding one parallelism count, compared, hashed and printed by that number alone.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Concurrency {
    public final int parallelism;

    @Override
    @NotNull
    public String toString() {
        return FieldFormatter.format(new StringBuilder("Concurrency(parallelism="), this.parallelism, ')');
    }

    public Concurrency(int i) {
        // There is no range check, so zero or negative counts are stored as given.
        this.parallelism = i;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Concurrency)) {
            return false;
        }
        // Equality depends on parallelism alone, so Concurrency(4) equals any other
        // Concurrency(4).
        if (this.parallelism != ((Concurrency) obj).parallelism) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal values hash alike.
        return Integer.hashCode(this.parallelism);
    }
}
