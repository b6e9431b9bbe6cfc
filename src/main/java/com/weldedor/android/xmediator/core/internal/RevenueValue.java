/*
 * Holds a revenue amount mapped from the "usd" key and an optional user context object, both
 * exposed only through getters.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;

public final class RevenueValue {
    @SerializedName("usd")
    private double usd;
    
    @SerializedName("context")
    @Nullable
    private UserContextPayload context;
    
    public final double getUsd() {
        return this.usd;
    }
    
    @Nullable
    public final UserContextPayload getContext() {
        return this.context;
    }
}
