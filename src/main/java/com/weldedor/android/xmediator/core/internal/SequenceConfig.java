/*
 * Gson-mapped configuration holding a list of sequence strings, a minimum value ratio and an
 * index, read from the JSON keys sequence, min_value_ratio and idx.
 */
package com.weldedor.android.xmediator.core.internal;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class SequenceConfig {
    @SerializedName("sequence")
    @NotNull
    private final List<String> sequence;
    @SerializedName("min_value_ratio")
    private final float minValueRatio;
    @SerializedName("idx")
    private final int index;

    public SequenceConfig(@NotNull ArrayList sequence, float f, int i) {
        this.sequence = sequence;
        this.minValueRatio = f;
        this.index = i;
    }
}
