/*
 * Use case that removes the forced group for one A/B test id through ABTestService.unforceGroup,
 * undoing ForceABTestGroup.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain.action;

import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain.ABTestService;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResetABTestGroup {
   @NotNull
   public final ABTestService service;

   public ResetABTestGroup(@NotNull ABTestService service) {
      this.service = service;
   }

   @Nullable
   public final Object execute(int testId, @NotNull Continuation<? super Unit> $completion) {
      Object result = this.service.unforceGroup(testId, $completion);
      // The suspension marker is returned as is so the caller suspends; otherwise the service's
      // result is dropped and Unit is returned.
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }
}
