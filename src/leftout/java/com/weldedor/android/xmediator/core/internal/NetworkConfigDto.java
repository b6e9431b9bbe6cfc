package com.weldedor.android.xmediator.core.internal;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import unnamed.JsonName;

public final class NetworkConfigDto {

    @JsonName("name")
    @NotNull
    private String name;

    @JsonName("networks")
    @NotNull
    private Map<String, String> networks;

    @NotNull
    public final AdMapping toDomain() {
        return new AdMapping(name, networks);
    }
}
