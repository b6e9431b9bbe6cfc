/*
 * Keeps the suspended progress of the repository's isTestDevice call. On resumption invokeSuspend
 * stores the resumed value and calls isTestDevice again with this object. That call then continues
 * from the recorded step instead of starting over.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.infrastructure.providers.DataStoreTestDeviceSettingsRepository",
     f = "DataStoreTestDeviceSettingsRepository.kt",
     i = {},
     l = {20},
     m = "isTestDevice",
     n = {},
     s = {})
public final class IsTestDeviceContinuation extends ContinuationImpl {
  // Holds what the awaited call resumed with, for isTestDevice to read after re-entry.
  public Object result;
  public int state;
  // Fixed receiver that every resumption calls back into.
  public final TestDeviceSettingsRepository repository;

  public IsTestDeviceContinuation (final TestDeviceSettingsRepository repository,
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
    return this.repository.isTestDevice(this);
  }
}
