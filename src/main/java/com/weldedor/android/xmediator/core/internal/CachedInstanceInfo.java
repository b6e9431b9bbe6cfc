/*
 * Immutable record of a cached instance: its index, its key and a rule configuration, all fixed as
 * public final fields at construction.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public final class CachedInstanceInfo {
    public final int index;
    @NotNull public final String key;
    @NotNull public final IafConfig.RuleConfig adType;

    public CachedInstanceInfo(int index, @NotNull String key, @NotNull IafConfig.RuleConfig targetAdType) {
        this.key = key;
        this.adType = targetAdType;
        this.index = index;
    }
}
