/*
 * Immutable status of one adapter under jke keys: an int status that is always present, while
 * provider name, provider version and the can_request_ads flag are nullable and may each be left
 * unknown.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.Nullable;

import unnamed.jke;

public final class AdapterStatusDto {
    @jke("status")
    private final int status;
    @jke("provider_name")
    @Nullable
    private final String providerName;
    @jke("provider_version")
    @Nullable
    private final String providerVersion;
    @jke("can_request_ads")
    @Nullable
    private final Boolean canRequestAds;

    public AdapterStatusDto(int status, @Nullable String providerName, @Nullable String providerVersion, @Nullable Boolean canRequestAds) {
        this.status = status;
        this.providerName = providerName;
        this.providerVersion = providerVersion;
        this.canRequestAds = canRequestAds;
    }
}
