/*
 * Continuation object that lets RoomPurchaseRepository's suspending addPurchase resume after it
 * suspends. The purchase argument is kept in L$0 while the call is off the stack, and label and
 * result carry the resume point and value back into addPurchase.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.segmentation.purchases.repository.room.RoomPurchaseRepository", f = "RoomPurchaseRepository.kt", i = {0}, l = {20}, m = "addPurchase", n = {"purchase"}, s = {"L$0"})
public final class RoomPurchaseAddContinuation extends ContinuationImpl {
    public Purchase L$0;
    public int label;
    public Object result;
    public final RoomPurchaseRepository this$0;

    public RoomPurchaseAddContinuation(RoomPurchaseRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = owner;
    }

    @Override // ContinuationImpl
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Setting the sign bit marks this as a resumption, so addPurchase reuses this object; the
        // null argument is ignored because the purchase is restored from L$0.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.addPurchase(null, this);
    }
}
