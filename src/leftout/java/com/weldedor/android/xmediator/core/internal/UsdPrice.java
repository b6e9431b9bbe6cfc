/*
 * Holds a price that Gson fills in: a USD amount plus an optional context object, read only
 * through getters.
 */
package com.weldedor.android.xmediator.core.internal;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class UsdPrice {
    @SerializedName(value = "context")
    @Nullable
    private CachedWaterfall2 context;
    @SerializedName(value = "usd")
    private double usd;

    @Nullable
    public final CachedWaterfall2 getContext() {
        return this.context;
    }

    public final double getUsd() {
        return this.usd;
    }
}
