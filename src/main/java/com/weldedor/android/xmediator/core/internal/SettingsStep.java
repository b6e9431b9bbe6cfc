/*
 * Suspendable step that runs with a continuation and returns its result as a nullable Object.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public interface SettingsStep {
    @Nullable
    Object run(@NotNull ContinuationImpl continuation);
}
