/*
 * Holds AdapterHolder entries keyed by string in a public, mutable HashMap.
 */
package com.drabenex.xmediator.mediation.applovin.internal;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public final class AdapterRegistry {
    @NotNull
    public final HashMap<String, AdapterHolder> adapters = new HashMap<>();
}
