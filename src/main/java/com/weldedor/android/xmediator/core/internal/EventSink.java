/*
 * Suspending sink that tracks one AppEvent and completes with Unit.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.AppEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

public interface EventSink {
    @Nullable
    Object track(@NotNull AppEvent event, @NotNull Continuation<? super Unit> continuation);
}
