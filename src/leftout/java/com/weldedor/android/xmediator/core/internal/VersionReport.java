/*
 * Version payload listing adapter versions, an optional client version and the SDK version,
 * serialized under the keys in its @jke annotations.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.jke;

public final class VersionReport {

    @jke("adapter_versions")
    @NotNull
    private final Map<String, String> adapterVersions;

    @jke("client_version")
    @Nullable
    private final String clientVersion;

    @jke("sdk_version")
    @NotNull
    private final String sdkVersion;

    public VersionReport(@Nullable String str, @NotNull Map map) {
        // The SDK version is fixed here, not taken from the caller.
        this.sdkVersion = "1.174.1";
        this.clientVersion = str;
        this.adapterVersions = map;
    }
}
