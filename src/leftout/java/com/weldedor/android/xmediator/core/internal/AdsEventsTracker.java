/*
 * Holds the collaborators used for ad event tracking: a request loader, a stats reader, a
 * coroutine scope holder and a per-type impression tracker.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.CoroutineScope;

public final class AdsEventsTracker {
   @NotNull
   public final AdRequestLoader adRequestLoader;
   @NotNull
   public final StatsReader stats;
   @NotNull
   public final CoroutineScope scope;
   @NotNull
   public final AdTypeImpressionTracker impressionTracker;

   /**
    * stats arrives as a GlobalStatService and is stored as a StatsReader.
    */
   public AdsEventsTracker(@NotNull AdRequestLoader adRequestLoader, @NotNull GlobalStatService stats, @NotNull CoroutineScope scope, @NotNull AdTypeImpressionTracker impressionTracker) {
      this.adRequestLoader = adRequestLoader;
      this.stats = stats;
      this.scope = scope;
      this.impressionTracker = impressionTracker;
   }
}
