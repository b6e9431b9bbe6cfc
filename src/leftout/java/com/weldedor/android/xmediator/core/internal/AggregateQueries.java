/*
 * Suspending aggregates over stored impressions, narrowed by a set of ImpressionFilter values.
 * sum, max and average complete with a Double, count completes with a Long, and countRows
 * completes with an Integer. Each method takes its completion object as the last argument.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

/**
 * Provides utilities to perform aggregated functions over the internal storage.
 */
public interface AggregateQueries {

  @Nullable
  public abstract java.lang.Object sum(@NotNull
  Set<? extends ImpressionFilter> filters, @NotNull
  Continuation<? super java.lang.Double> $completion);

  @Nullable
  public abstract java.lang.Object max(@NotNull
  Set<? extends ImpressionFilter> filters, @NotNull
  Continuation<? super java.lang.Double> $completion);

  @Nullable
  public abstract java.lang.Object count(@NotNull
  Set<? extends ImpressionFilter> filters, @NotNull
  Continuation<? super java.lang.Long> $completion);

  /**
   * countRows reports through an Integer while count uses a Long, so callers unbox different types
   * from the two.
   */
  @Nullable
  public abstract java.lang.Object countRows(@NotNull
  Set<? extends ImpressionFilter> filters, @NotNull
  Continuation<? super java.lang.Integer> $completion);

  @Nullable
  public abstract java.lang.Object average(@NotNull
  Set<? extends ImpressionFilter> filters, @NotNull
  Continuation<? super java.lang.Double> $completion);
}
