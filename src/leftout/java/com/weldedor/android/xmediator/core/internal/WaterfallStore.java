/*
 * Suspending write and read of a single WaterfallData, each taking its completion object last;
 * write completes with vjh and read with a WaterfallData.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.d73;
import unnamed.vjh;

public interface WaterfallStore {

  @Nullable
  public java.lang.Object write(@NotNull WaterfallData waterfallData, @NotNull d73<? super vjh> $completion);

  @Nullable
  public java.lang.Object read(@NotNull d73<? super WaterfallData> $completion);

}
