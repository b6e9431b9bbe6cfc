/*
 * Gson-mapped counter for an ad type, stored under the short JSON key co. Equality, hash and
 * string form all depend only on that counter.
 */
package com.weldedor.android.xmediator.core.internal;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdTypeStatusDto {

    @SerializedName("co")
    private final int counter;

    public AdTypeStatusDto(int i) {
        this.counter = i;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AdTypeStatusDto)) {
            return false;
        }
        return this.counter == ((AdTypeStatusDto) obj).counter;
    }

    @Override
    public final int hashCode() {
        // The hash uses only the counter, matching equals, so equal DTOs land together in hash
        // sets and maps.
        return Integer.hashCode(this.counter);
    }

    @Override
    @NotNull
    public final String toString() {
        return "AdTypeStatusDto(counter=" + this.counter + ')';
    }
}
