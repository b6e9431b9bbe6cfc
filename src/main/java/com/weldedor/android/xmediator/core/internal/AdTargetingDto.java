/*
 * Holds ad-targeting lists read by the deserializer from the JSON keys ad_types and ad_spaces; it
 * has no setters, and either list is null when its key is absent.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;

public final class AdTargetingDto {
    @SerializedName("ad_types")
    @Nullable
    private List<String> adTypes;
    @SerializedName("ad_spaces")
    @Nullable
    private List<String> adSpaces;

    @Nullable
    public final List<String> getAdSpaces() {
        return this.adSpaces;
    }

    @Nullable
    public final List<String> getAdTypes() {
        return this.adTypes;
    }
}
