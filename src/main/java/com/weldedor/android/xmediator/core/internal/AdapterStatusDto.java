/*
 * Immutable status of one adapter under SerializedName keys: an int status that is always present, while
 * provider name, provider version and the can_request_ads flag are nullable and may each be left
 * unknown.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;

public final class AdapterStatusDto {
    @SerializedName("status")
    private final int status;
    @SerializedName("provider_name")
    @Nullable
    private final String providerName;
    @SerializedName("provider_version")
    @Nullable
    private final String providerVersion;
    @SerializedName("can_request_ads")
    @Nullable
    private final Boolean canRequestAds;

    public AdapterStatusDto(int status, @Nullable String providerName, @Nullable String providerVersion, @Nullable Boolean canRequestAds) {
        this.status = status;
        this.providerName = providerName;
        this.providerVersion = providerVersion;
        this.canRequestAds = canRequestAds;
    }
}
