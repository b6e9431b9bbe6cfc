/*
 * Holds the resume state for RoomPurchaseRepository.getLifetimeReport. On resume it saves the
 * result, sets the label's sign bit and re-enters getLifetimeReport with itself, so the method
 * picks up where it suspended.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
    c = "com.drabenex.xmediator.core.domain.segmentation.purchases.repository.room.RoomPurchaseRepository",
    i = {},
    f = "RoomPurchaseRepository.kt",
    l = 81,
    m = "getLifetimeReport",
    n = {},
    s = {}
)
public final class GetLifetimeReportContinuation extends ContinuationImpl {
  // Value delivered on resume, stored before the method is re-entered.
  public Object result;

  // Suspension point of the method; only the sign bit is changed here.
  public int label;

  public final RoomPurchaseRepository this$0;

  public GetLifetimeReportContinuation(final RoomPurchaseRepository $receiver,
      final ContinuationImpl completion) {
    super(completion);
    this.this$0 = $receiver;
  }

  @Nullable
  @Override
  public final Object invokeSuspend(@NotNull final Object result) {
    this.result = result;
    // Sign bit marks the continuation as resumed for the suspending call below.
    this.label |= Integer.MIN_VALUE;
    return this$0.getLifetimeReport(this);
  }
}
