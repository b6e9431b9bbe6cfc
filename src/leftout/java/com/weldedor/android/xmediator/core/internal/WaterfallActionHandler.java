/*
 * Suspendable step that evaluates an ad request in an evaluation context and delivers a Threshold
 * through the continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

public interface WaterfallActionHandler {
  @Nullable
  Object execute(@NotNull AdRequest request, @NotNull EvaluationContext context, @NotNull Continuation<? super Threshold> continuation);
}
