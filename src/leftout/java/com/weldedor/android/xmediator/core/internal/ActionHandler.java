/*
 * Single-method callback that takes an ActionInput and returns a nullable Unit.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;

public interface ActionHandler {
  @Nullable
  Unit handle(@NotNull ActionInput input);
}
