/*
 * Contract for knowing whether the app is in the foreground: checked once, observed as a flow, or
 * awaited.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Application;

import kotlin.coroutines.Continuation;
import kotlin.time.Duration;

import kotlinx.coroutines.flow.StateFlow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AppForegroundState {

    /**
     * A Kotlin suspend function seen from Java; the duration may be null.
     */
    @Nullable
    Object awaitForeground(@Nullable Duration duration, @NotNull Continuation<? super Boolean> continuation);

    @NotNull
    StateFlow<Boolean> foregroundFlow();

    void initialize(@NotNull Application application);

    boolean isForeground();
}
