/*
 * Lifecycle contract for something that can be started, either directly or with a given g7g, and
 * asked whether it is running.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.d73;
import unnamed.g7g;
import unnamed.vjh;

public interface Startable {
    boolean isRunning();

    @Nullable
    Object start(@NotNull d73<? super vjh> continuation);

    @Nullable
    Object startWith(@NotNull g7g coroutine);
}
