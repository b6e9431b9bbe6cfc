/*
 * Declares one call to the xmediator/purchase path. It sends a PurchaseRequest and resolves
 * through the continuation to a RevenueValue wrapped in yqd, and unlike the waterfall calls it
 * sets no headers.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.d73;
import unnamed.e91;
import unnamed.evb;
import unnamed.yqd;

public interface PurchaseApi {
    @evb("xmediator/purchase")
    @Nullable
    Object sendPurchase(@e91 @NotNull PurchaseRequest purchaseRequest, @NotNull d73<? super yqd<RevenueValue>> continuation);
}
