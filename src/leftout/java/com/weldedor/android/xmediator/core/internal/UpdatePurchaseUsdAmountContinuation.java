/*
 * Keeps the suspended progress of the repository's updatePurchaseUsdAmount. The purchase id is
 * stored in a field while the call is suspended. invokeSuspend records the resumed value, sets the
 * resume flag and re-enters updatePurchaseUsdAmount with this object, so the update continues from
 * its saved step.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.segmentation.purchases.repository.room.RoomPurchaseRepository",
     f = "RoomPurchaseRepository.kt",
     i = {0},
     l = {37},
     m = "updatePurchaseUsdAmount",
     n = {"purchaseId"},
     s = {"L$0"})
public final class UpdatePurchaseUsdAmountContinuation extends ContinuationImpl {
  // The only local that must outlive the suspension; it is restored when the method resumes.
  public String purchaseId;
  public Object result;
  public int state;
  public final PurchaseRepository repository;

  public UpdatePurchaseUsdAmountContinuation (final PurchaseRepository repository,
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
    return this.repository.updatePurchaseUsdAmount((String) null,
                                                                       0.0,
                                                                       this);
  }
}
