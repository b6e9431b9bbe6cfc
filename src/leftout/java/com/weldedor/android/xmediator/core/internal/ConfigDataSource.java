/*
 * Suspending source of ad configuration. It fetches settings for one config item, loads every
 * placement state keyed by string, and stores or removes single keyed values.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public interface ConfigDataSource {
    @Nullable
    Object fetchSettings(@NotNull AdConfigItem item, @NotNull StartAdRepositoryContinuation continuation);

    @Nullable
    Object loadAll(@NotNull Continuation<? super Map<String, AdPlacementState>> continuation);

    @Nullable
    Object putValue(@NotNull String str, @NotNull SuspendLambda continuation);

    @Nullable
    Object removeValue(@NotNull String str, @NotNull SuspendLambda continuation);
}
