/*
 * Immutable holder of four required strings, a type plus lifecycle, waterfall and placement ids,
 * each tagged with a jke key in snake_case; the class declares no getters.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

import unnamed.jke;

/**
 * @param lifecycleId  waterfall lifecycle id
 * @param waterfallId  waterfall id
 * @param placementId  placement id
 */
public final class AdPlacementIds {
    @jke("type")
    @NotNull
    private final String type;
    @jke("lifecycle_id")
    @NotNull
    private final String lifecycleId;
    @jke("waterfall_id")
    @NotNull
    private final String waterfallId;
    @jke("placement_id")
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
