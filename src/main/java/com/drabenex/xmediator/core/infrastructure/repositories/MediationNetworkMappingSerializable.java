/*
 * Immutable pair of a name and a string-to-string map; each field carries a SerializedName annotation giving
 * its key, "name" or "networks".
 */
package com.drabenex.xmediator.core.infrastructure.repositories;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import com.google.gson.annotations.SerializedName;

public final class MediationNetworkMappingSerializable {

    @NotNull
    @SerializedName("name")
    private final String name;

    @NotNull
    @SerializedName("networks")
    private final Map<String, String> networks;

    public MediationNetworkMappingSerializable(@NotNull String name, @NotNull Map<String, String> networks) {
        // getClass() throws NullPointerException on a null argument before anything is stored, so
        // an object built here never holds a null field.
        name.getClass();
        networks.getClass();
        this.name = name;
        this.networks = networks;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    @NotNull
    public final Map<String, String> getNetworks() {
        // Returns the stored map itself, so callers share the map passed to the constructor.
        return this.networks;
    }
}
