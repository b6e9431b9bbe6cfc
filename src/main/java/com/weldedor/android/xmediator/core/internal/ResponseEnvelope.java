/*
 * Wrapper for a serialized payload whose single "x3m-response" field is exposed as a string.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

import com.google.gson.annotations.SerializedName;

public final class ResponseEnvelope {

    @SerializedName("x3m-response")
    @NotNull
    private String response;

    @NotNull
    public final String getResponse() {
        return this.response;
    }
}
