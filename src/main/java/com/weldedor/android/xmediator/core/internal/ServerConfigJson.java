/*
 * Holds the token and bulk endpoint read from the JSON keys "token" and "bulk_endpoint", and turns
 * them into a ServerConfiguration with the endpoint first and the token second.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.config.ServerConfiguration;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * Deserialized server configuration holding the bulk endpoint and the token.
 */
public final class ServerConfigJson {
    @SerializedName("token")
    @Nullable
    private String token;

    @SerializedName("bulk_endpoint")
    @Nullable
    private String bulkEndpoint;

    @NotNull
    public final ServerConfiguration toServerConfiguration() {
        // A key missing from the JSON leaves its field null, which becomes an empty string here,
        // so the result never carries null.
        return new ServerConfiguration(bulkEndpoint != null ? bulkEndpoint : "", this.token != null ? this.token : "");
    }
}
