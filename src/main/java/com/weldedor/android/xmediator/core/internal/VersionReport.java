/*
 * Version payload listing adapter versions, an optional client version and the SDK version,
 * serialized under the keys in its @SerializedName annotations.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;

public final class VersionReport {

    @SerializedName("adapter_versions")
    @NotNull
    private final Map<String, String> adapterVersions;

    @SerializedName("client_version")
    @Nullable
    private final String clientVersion;

    @SerializedName("sdk_version")
    @NotNull
    private final String sdkVersion;

    public VersionReport(@Nullable String str, @NotNull Map map) {
        // The SDK version is fixed here, not taken from the caller.
        this.sdkVersion = "1.174.1";
        this.clientVersion = str;
        this.adapterVersions = map;
    }
}
