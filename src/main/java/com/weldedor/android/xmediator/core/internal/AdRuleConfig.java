/*
 * Named ad rule read from data keyed matcher, name and window: an optional WaterfallFilters
 * matcher, a name and a TimespanValue window, exposed through read-only getters.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;

public final class AdRuleConfig {

    /**
     * May be absent, in which case getMatcher returns null.
     */
    @SerializedName("matcher")
    @Nullable
    private WaterfallFilters matcher;

    @SerializedName("name")
    @NotNull
    private String name;

    @SerializedName("window")
    @NotNull
    private TimespanValue window;

    @Nullable
    public final WaterfallFilters getMatcher() {
        return this.matcher;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    @NotNull
    public final TimespanValue getWindow() {
        return this.window;
    }
}
