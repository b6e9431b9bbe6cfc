/*
 * Wraps AppConfigs.isEnabled in a Function0, so each call to enabledCheck re-reads the flag
 * instead of keeping a value.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;

public final class FeatureCheck {
    @NotNull
    public final Function0<Boolean> enabledCheck;

    public FeatureCheck(int i) {
        Function0 check = FeatureCheck::isEnabled;
        this.enabledCheck = check;
    }

    public static final boolean isEnabled() {
        return AppConfigs.isEnabled();
    }
}
