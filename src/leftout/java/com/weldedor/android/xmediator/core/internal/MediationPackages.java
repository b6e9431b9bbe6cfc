/*
 * Holds one static list, built when the class loads, of three package-name prefixes: two mediation
 * roots and one tools package.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.mg2;

/**
 * Package name prefixes of the mediation layers.
 */
public final class MediationPackages {
    @NotNull
    public static final List<String> mediationPackagePrefixes = mg2.Q(new String[]{"com.drabenex.xmediator.mediation", "com.weldedor.android.xmediator.mediation", "com.weldedor.xmediator.tools"});
}
