/*
 * Suspending source of ad configuration. It fetches settings for one config item, loads every
 * placement state keyed by string, and stores or removes single keyed values.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.d73;
import unnamed.g7g;

public interface ConfigDataSource {
    @Nullable
    Object fetchSettings(@NotNull AdConfigItem item, @NotNull StartAdRepositoryContinuation continuation);

    @Nullable
    Object loadAll(@NotNull d73<? super Map<String, AdPlacementState>> continuation);

    @Nullable
    Object putValue(@NotNull String str, @NotNull g7g continuation);

    @Nullable
    Object removeValue(@NotNull String str, @NotNull g7g continuation);
}
