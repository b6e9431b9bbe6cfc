/*
 * Holds the suspended state of RoomImpressionEventRepository.deleteOldestImpressionsByAdType: the
 * adType and limit it was called with, the resumed result and the label. invokeSuspend resumes by
 * calling that method again with this object.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
   c = "com.drabenex.xmediator.core.domain.segmentation.impressions.repository.room.RoomImpressionEventRepository",
   f = "RoomImpressionEventRepository.kt",
   i = {0, 0},
   l = {175},
   m = "deleteOldestImpressionsByAdType",
   n = {"adType", "limit"},
   s = {"L$0", "I$0"}
)
public final class DeleteOldestImpressionsContinuation extends ContinuationImpl {
   public AdType adType;
   public int limit;
   public Object result;

   public int label;

   public final RoomImpressionEventRepository repository;

   public DeleteOldestImpressionsContinuation(RoomImpressionEventRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   @Nullable
   public final Object invokeSuspend(@NotNull Object object) {
      this.result = object;
      this.label |= Integer.MIN_VALUE;
      // Setting the sign bit leaves the low bits of label, which hold the saved step, unchanged
      // before the method is entered again.
      return this.repository.deleteOldestImpressionsByAdType((AdType)null, 0, (ContinuationImpl)this);
   }
}
