/*
 * Captures a placement id, network name, ad type and callback so that an ad request, or a failure
 * report for that placement, can be triggered later through AdRequestAction.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;

import org.jetbrains.annotations.NotNull;

public final class DeferredAdRequest implements AdRequestAction {
    @NotNull
    public final AdRequestCallback callback;
    @NotNull
    public final AdType adType;
    @NotNull
    public final String networkName;
    @NotNull
    public final String placementId;

    public DeferredAdRequest(@NotNull String placementId, @NotNull String networkName, @NotNull AdType adType, @NotNull AdRequestCallback callback) {
        this.placementId = placementId;
        this.networkName = networkName;
        this.adType = adType;
        this.callback = callback;
    }

    /**
     * Forwards all three stored values, whereas reportFailure passes only the placement id.
     */
    @Override
    public void requestAd() {
        this.callback.requestAd(this.placementId, this.networkName, this.adType);
    }

    @Override
    public void reportFailure() {
        this.callback.reportFailure(this.placementId);
    }
}
