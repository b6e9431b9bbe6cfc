/*
 * Exposes a boolean check that, as built here, asks DependencyContainer whether it is initialized
 * each time it is invoked.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class FeatureGate {
    @NotNull
    public final Function0<Boolean> check;

    public FeatureGate(int i) {
        // A method reference, so the state is read on every invoke rather than captured once.
        Function0 function0 = FeatureGate::defaultCheck;
        this.check = function0;
    }

    public static final boolean defaultCheck() {
        return DependencyContainer.isInitialized();
    }
}
