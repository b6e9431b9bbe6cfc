/*
 * Holds a JSON-mapped pair of a timespan string and an optional Long value, which are read only
 * through the getters.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;

public final class TimespanValue {
    @SerializedName("timespan")
    @NotNull
    private String timespan;
    @SerializedName("value")
    @Nullable
    private Long value;

    @NotNull
    public final String getTimespan() {
        return this.timespan;
    }

    @Nullable
    public final Long getValue() {
        return this.value;
    }
}
