/*
 * Use case that stores a NetworkStatus as the selected network through
 * SelectedNetworkRepository.update. Only the Successful variant is accepted, so a failed status
 * cannot be saved along this path.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action;

import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.SelectedNetworkRepository;
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SaveSelectedNetwork {
   @NotNull
   public final SelectedNetworkRepository repository;

   public SaveSelectedNetwork(@NotNull SelectedNetworkRepository repository) {
      this.repository = repository;
   }

   @Nullable
   public final Object execute(@NotNull NetworkStatus.Successful data, @NotNull Continuation<? super Unit> $completion) {
      Object result = this.repository.update(data, $completion);
      // COROUTINE_SUSPENDED is returned as is so the caller waits for update to finish; otherwise
      // execution completes at once with Unit.
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }
}
