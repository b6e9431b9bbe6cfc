/*
 * Picks the shared capping strategy or the no-capping one from a toggle, then delegates the ad
 * type and placement id to whichever was chosen.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;
import com.drabenex.xmediator.core.utils.XMediatorToggles;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CappingAdStrategySelector implements AdStrategySelector {
    @Override
    @NotNull
    public AdStrategy selectStrategy(@NotNull AdType adType, @Nullable String placementId) {
        // The toggle is read on every call, so a change applies to the next selection; the capping
        // strategy comes from a lazy held by DependencyContainer.
        return (XMediatorToggles.INSTANCE.isCappingEnabled$com_weldedor_android_xmediator_core() ? (CappingAdStrategy) DependencyContainer.cappingAdStrategyLazy.getValue() : NoCappingAdStrategy.INSTANCE).selectStrategy(adType, placementId);
    }
}
