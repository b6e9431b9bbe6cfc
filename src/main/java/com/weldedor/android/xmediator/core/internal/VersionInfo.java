/*
 * Gson payload reporting version strings: the SDK version, an optional client version and a map of
 * adapter versions.
 */
package com.weldedor.android.xmediator.core.internal;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VersionInfo {

    @SerializedName("adapter_versions")
    @NotNull
    private final Map<String, String> adapterVersions;

    @SerializedName("client_version")
    @Nullable
    private final String clientVersion;

    /**
     * Every instance gets this same value, and the constructor cannot change it.
     */
    @SerializedName("sdk_version")
    @NotNull
    private final String sdkVersion = "1.174.1";

    public VersionInfo(@Nullable String clientVersion, @NotNull Map adapterVersions) {
        // Only null-checked; the map itself is kept as passed.
        adapterVersions.getClass();
        this.clientVersion = clientVersion;
        this.adapterVersions = adapterVersions;
    }
}
