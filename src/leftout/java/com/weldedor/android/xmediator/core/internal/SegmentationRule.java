/*
 * Gson-mapped segmentation rule with a name, a time window and an optional matcher, exposed only
 * through read-only getters.
 */
package com.weldedor.android.xmediator.core.internal;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SegmentationRule {

    /**
     * Nullable and may be absent from the JSON, so callers of getMatcher must handle null.
     */
    @SerializedName("matcher")
    @Nullable
    private RuleMatcher matcher;

    @SerializedName("name")
    @NotNull
    private String name;

    @SerializedName("window")
    @NotNull
    private SerializedTimespanValue window;

    @Nullable
    public final RuleMatcher getMatcher() {
        return this.matcher;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    @NotNull
    public final SerializedTimespanValue getWindow() {
        return this.window;
    }
}
