/*
 * Gson-mapped holder of two optional string lists read from the JSON keys ad_types and ad_spaces;
 * each getter returns null when its key was absent.
 */
package com.weldedor.android.xmediator.core.internal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class AdFilter {

    @SerializedName("ad_types")
    @Nullable
    private List<String> adTypes;

    @SerializedName("ad_spaces")
    @Nullable
    private List<String> adSpaces;

    @Nullable
    public final List<String> getAdTypes() {
        return this.adTypes;
    }

    @Nullable
    public final List<String> getAdSpaces() {
        return this.adSpaces;
    }
}
