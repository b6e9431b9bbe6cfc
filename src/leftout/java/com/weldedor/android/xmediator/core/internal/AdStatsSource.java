/*
 * Saves and fetches ad stats through suspend-style calls. Each call takes a continuation and
 * returns an Object, which is either the result or the coroutine suspension marker.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public interface AdStatsSource {
   @Nullable
   Object saveAdStats(@NotNull AdStatsEntry entry, @NotNull StatsSaveContinuation continuation);

   @Nullable
   Object fetchAdStats(@NotNull ContinuationImpl continuation);
}
