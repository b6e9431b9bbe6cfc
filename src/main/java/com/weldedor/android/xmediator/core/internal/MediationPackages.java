/*
 * Holds one static list, built when the class loads, of three package-name prefixes: two mediation
 * roots and one tools package.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.CollectionsKt;

/**
 * Package name prefixes of the mediation layers.
 */
public final class MediationPackages {
    @NotNull
    public static final List<String> mediationPackagePrefixes = CollectionsKt.listOf(new String[]{"com.drabenex.xmediator.mediation", "com.weldedor.android.xmediator.mediation", "com.weldedor.xmediator.tools"});
}
