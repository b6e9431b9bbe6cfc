/*
 * Use case that forces one A/B test onto the group groupId by delegating to
 * ABTestService.forceGroup.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain.action;

import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain.ABTestService;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ForceABTestGroup {
   @NotNull
   public final ABTestService service;

   public ForceABTestGroup(@NotNull ABTestService service) {
      this.service = service;
   }

   @Nullable
   public final Object execute(int testId, @NotNull String groupId, @NotNull Continuation<? super Unit> $completion) {
      Object result = this.service.forceGroup(testId, groupId, $completion);
      // A suspended service call returns COROUTINE_SUSPENDED, which is handed back so the caller
      // waits; any completed result is reduced to Unit.
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }
}
