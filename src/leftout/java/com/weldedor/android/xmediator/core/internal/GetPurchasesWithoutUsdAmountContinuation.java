/*
 * Carries the resume state of the repository lookup of purchases that have no USD amount, and
 * re-enters that lookup through getPurchasesWithoutUsdAmount with this object as the continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.segmentation.purchases.repository.room.RoomPurchaseRepository", f = "RoomPurchaseRepository.kt", i = {}, l = {46}, m = "getPurchasesWithoutUsdAmount", n = {}, s = {})
public final class GetPurchasesWithoutUsdAmountContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PurchaseRepository dao;

    public GetPurchasesWithoutUsdAmountContinuation(PurchaseRepository roomPurchaseRepository, ContinuationImpl continuation) {
        super(continuation);
        this.dao = roomPurchaseRepository;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // The sign bit of label marks this as a resume, so the lookup continues from the saved
        // label instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return this.dao.getPurchasesWithoutUsdAmount(this);
    }
}
