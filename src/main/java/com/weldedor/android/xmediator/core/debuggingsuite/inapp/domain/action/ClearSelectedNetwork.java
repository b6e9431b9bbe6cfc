/*
 * Use case that clears the stored selected network by delegating to
 * SelectedNetworkRepository.clearSelectedNetwork, and it touches no other state.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action;

import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.SelectedNetworkRepository;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ClearSelectedNetwork {
   @NotNull
   public final SelectedNetworkRepository repository;

   public ClearSelectedNetwork(@NotNull SelectedNetworkRepository repository) {
      this.repository = repository;
   }

   @Nullable
   public final Object execute(@NotNull Continuation<? super Unit> $completion) {
      Object result = this.repository.clearSelectedNetwork($completion);
      // The suspension marker is passed through unchanged so the caller suspends until clearing
      // ends; any other return value is replaced by Unit.
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }
}
