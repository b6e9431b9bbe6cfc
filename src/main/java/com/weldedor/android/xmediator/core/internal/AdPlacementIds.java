/*
 * Immutable holder of four required strings, a type plus lifecycle, waterfall and placement ids,
 * each tagged with a SerializedName key in snake_case; the class declares no getters.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

import com.google.gson.annotations.SerializedName;

/**
 * @param lifecycleId  waterfall lifecycle id
 * @param waterfallId  waterfall id
 * @param placementId  placement id
 */
public final class AdPlacementIds {
    @SerializedName("type")
    @NotNull
    private final String type;
    @SerializedName("lifecycle_id")
    @NotNull
    private final String lifecycleId;
    @SerializedName("waterfall_id")
    @NotNull
    private final String waterfallId;
    @SerializedName("placement_id")
    @NotNull
    private final String placementId;

    /**
     * Arguments are stored as given, with no copying or validation.
     */
    public AdPlacementIds(@NotNull String type, @NotNull String lifecycleId, @NotNull String waterfallId, @NotNull String placementId) {
        this.type = type;
        this.lifecycleId = lifecycleId;
        this.waterfallId = waterfallId;
        this.placementId = placementId;
    }
}
