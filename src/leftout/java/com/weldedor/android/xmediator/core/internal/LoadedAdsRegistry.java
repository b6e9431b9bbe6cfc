/*
 * Records which ad objects are currently loaded, keyed by object id with the ad type and request
 * id as the value, and logs the whole map after every change.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.util.LinkedHashMap;

import org.jetbrains.annotations.NotNull;

import kotlin.TuplesKt;

public final class LoadedAdsRegistry {
    @NotNull
    public final LinkedHashMap loadedAds = new LinkedHashMap();

    public LoadedAdsRegistry(@NotNull AdObjectTracker tracker) {}

    public final void addLoadedAd(@NotNull String objectId, @NotNull String requestId, @NotNull AdType adType) {
        XMediatorLogger.INSTANCE.info_brL6HTI(AdObjectLogTags.category, () -> "Adding loaded ad object: " + adType + " " + requestId + ": " + objectId);
        // Adding an id that is already present replaces its pair but keeps its original position
        // in the insertion-ordered map.
        this.loadedAds.put(objectId, TuplesKt.to(adType, requestId));
        XMediatorLogger.INSTANCE.debug_brL6HTI(AdObjectLogTags.category, () -> "Loaded ad objects: " + this.loadedAds);
    }

    public final void removeLoadedAd(@NotNull String objectId) {
        XMediatorLogger.INSTANCE.info_brL6HTI(AdObjectLogTags.category, () -> "Removing ad object: " + objectId);
        // Removing an id that is not present changes nothing, but the removal is still logged.
        this.loadedAds.remove(objectId);
        XMediatorLogger.INSTANCE.debug_brL6HTI(AdObjectLogTags.category, () -> "Loaded ad objects: " + this.loadedAds);
    }
}
