/*
 * Keeps the suspended state of AdRepositoryFillerService.loadNext, which can suspend at two
 * points. invokeSuspend stores the delivered result, marks label and calls the static loadNext
 * again with the service and itself, so the call continues from the step recorded in label.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
   f = "AdRepositoryFillerServiceDefault.kt",
   l = {119, 121},
   i = {},
   s = {},
   n = {},
   m = "loadNext",
   c = "com.drabenex.xmediator.core.domain.adprovider.adrepository.AdRepositoryFillerServiceDefault"
)
public final class LoadNextContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final AdRepositoryFillerService service;

   public LoadNextContinuation(AdRepositoryFillerService service, ContinuationImpl completion) {
      super(completion);
      this.service = service;
   }

   @Override
   @Nullable
   public final Object invokeSuspend(@NotNull Object result) {
      this.result = result;
      // Flags the call as a resumption so the suspend function restores its state
      this.label |= Integer.MIN_VALUE;
      return AdRepositoryFillerService.loadNext(this.service, this);
   }
}
