/*
 * Saves the progress of the repository's shouldForceTestMode between suspension and resumption.
 * invokeSuspend records the value it is resumed with and re-enters that method with itself. The
 * method then continues from the step recorded in state rather than starting again.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.infrastructure.providers.DataStoreAdQualityTestModeRepository",
     f = "DataStoreAdQualityTestModeRepository.kt",
     i = {},
     l = {20},
     m = "shouldForceTestMode",
     n = {},
     s = {})
public final class ShouldForceTestModeContinuation extends ContinuationImpl {
  // Value or failure passed back on resumption, read by shouldForceTestMode once it re-enters.
  public Object result;
  public int state;
  // Receiver re-entered on every resumption; fixed at construction.
  public final TestModeRepository repository;

  public ShouldForceTestModeContinuation (final TestModeRepository repository,
                                          final ContinuationImpl $completion) {
    super($completion);
    this.repository = repository;
  }

  @Override
  @Nullable
  public final Object invokeSuspend (@NotNull final Object $result) {
    this.result = $result;
    // Sets the resume flag before re-entering the suspend function.
    this.state |= Integer.MIN_VALUE;
    return this.repository.shouldForceTestMode(this);
  }
}
