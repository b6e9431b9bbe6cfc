/*
 * JSON-mapped holder of three optional string lists, read from the ad_spaces, ad_types and skus
 * keys. Each list stays null unless the JSON supplies it, and the class offers no setters.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;

public final class WaterfallFilters {
    @SerializedName("ad_spaces")
    @Nullable
    private List<String> adSpaces;
    @SerializedName("ad_types")
    @Nullable
    private List<String> adTypes;
    @SerializedName("skus")
    @Nullable
    private List<String> skus;

    @Nullable
    public final List<String> getAdSpaces() {
        return this.adSpaces;
    }

    @Nullable
    public final List<String> getAdTypes() {
        return this.adTypes;
    }

    @Nullable
    public final List<String> getSkus() {
        return this.skus;
    }
}
