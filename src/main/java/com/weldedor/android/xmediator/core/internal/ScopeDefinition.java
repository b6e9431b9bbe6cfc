/*
 * Pairs a scope name with a set of string values; APPLICATION is a shared instance named
 * "application" with an empty value set.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.SetsKt;

public final class ScopeDefinition {

    @NotNull
    public final String name;

    @NotNull
    public final Set<String> values;

    @NotNull
    public static final ScopeDefinition APPLICATION = new ScopeDefinition("application", SetsKt.emptySet());

    /**
     * The given set is stored by reference, so later changes the caller makes to it show through
     * values.
     */
    public ScopeDefinition(@NotNull String str, @NotNull Set<String> set) {
        this.name = str;
        this.values = set;
    }
}
