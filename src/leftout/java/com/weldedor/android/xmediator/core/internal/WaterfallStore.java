/*
 * Suspending write and read of a single WaterfallData, each taking its completion object last;
 * write completes with Unit and read with a WaterfallData.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

public interface WaterfallStore {

  @Nullable
  public java.lang.Object write(@NotNull WaterfallData waterfallData, @NotNull Continuation<? super Unit> $completion);

  @Nullable
  public java.lang.Object read(@NotNull Continuation<? super WaterfallData> $completion);

}
