/*
 * Holds one MediationLoadResult and exposes it through HasAd; getLoadResult returns the stored
 * reference unchanged.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public final class AdapterNotifierListener implements HasAd {
    @NotNull
    public final MediationLoadResult result;

    public AdapterNotifierListener(@NotNull MediationLoadResult mediationLoadResult) {
        // Fails fast with a NullPointerException on a null result.
        mediationLoadResult.getClass();
        this.result = mediationLoadResult;
    }

    @Override
    @NotNull
    public final MediationLoadResult getLoadResult() {
        return this.result;
    }
}
