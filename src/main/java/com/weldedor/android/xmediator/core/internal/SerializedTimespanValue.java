/*
 * Pair that Gson fills in: a timespan label and an optional numeric value, exposed through getters
 * only.
 */
package com.weldedor.android.xmediator.core.internal;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SerializedTimespanValue {
    @SerializedName(value = "timespan")
    @NotNull
    private String timespan;
    @SerializedName(value = "value")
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
