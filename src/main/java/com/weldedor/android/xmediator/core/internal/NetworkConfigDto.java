package com.weldedor.android.xmediator.core.internal;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import com.google.gson.annotations.SerializedName;

public final class NetworkConfigDto {

    @SerializedName("name")
    @NotNull
    private String name;

    @SerializedName("networks")
    @NotNull
    private Map<String, String> networks;

    @NotNull
    public final AdMapping toDomain() {
        return new AdMapping(name, networks);
    }
}
