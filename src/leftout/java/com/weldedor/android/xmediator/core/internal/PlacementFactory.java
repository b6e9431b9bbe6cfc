/*
 * Builds a new ImpressionTracker for each ad type. Each tracker gets its own DispatcherProvider
 * and a coroutine scope on that provider's default dispatcher.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScopeKt;

public final class PlacementFactory implements ImpressionTrackerFactory {
   @Override
   @NotNull
   public final ImpressionTracker create(@NotNull String adType) {
      DispatcherProvider dispatchers = new DispatcherProvider();
      // No scope or dispatcher provider is shared between trackers created by separate calls.
      return new ImpressionTracker(CoroutineScopeKt.CoroutineScope((CoroutineContext) dispatchers.defaultDispatcher.getValue()), dispatchers, adType);
   }
}
