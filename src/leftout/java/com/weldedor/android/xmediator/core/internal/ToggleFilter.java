/*
 * Answers whether a feature name is allowed by an allow-list set that can be replaced at any time.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ToggleFilter implements ToggleChecker {
    @Nullable
    public Set<String> allowedToggles;

    @Override
    public final void setAllowedToggles(@Nullable Set<String> allowed) {
        this.allowedToggles = allowed;
    }

    @Override
    public final boolean isAllowed(@NotNull String feature) {
        feature.getClass();
        Set<String> set = this.allowedToggles;
        // A null set allows every feature, while an empty set allows none.
        return set == null || set.contains(feature);
    }
}
