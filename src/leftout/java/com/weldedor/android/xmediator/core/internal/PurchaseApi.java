/*
 * Declares one call to the xmediator/purchase path. It sends a PurchaseRequest and resolves
 * through the continuation to a RevenueValue wrapped in Response, and unlike the waterfall calls it
 * sets no headers.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.Response;

public interface PurchaseApi {
    @POST("xmediator/purchase")
    @Nullable
    Object sendPurchase(@Body @NotNull PurchaseRequest purchaseRequest, @NotNull Continuation<? super Response<RevenueValue>> continuation);
}
