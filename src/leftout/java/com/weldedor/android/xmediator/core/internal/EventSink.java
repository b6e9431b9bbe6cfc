/*
 * Suspending sink that tracks one AppEvent and completes with vjh.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.AppEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.d73;
import unnamed.vjh;

public interface EventSink {
    @Nullable
    Object track(@NotNull AppEvent event, @NotNull d73<? super vjh> continuation);
}
