/*
 * Declares the two waterfall calls, one for the first waterfall and one for the next. Both take a
 * request object plus a placement id and ad type, bound to the x3m-placement-id and x3m-adtype
 * headers. Both carry the fixed header X-Api-Version: 3 and resolve through the continuation to a
 * WaterfallResponse wrapped in Response.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.Response;

public interface WaterfallApi {
    @POST("xmediator/waterfall/next")
    @Headers("X-Api-Version: 3")
    Object requestNextWaterfall(@Body @NotNull NextWaterfallRequest nextWaterfallRequest, @Header("x3m-placement-id") @NotNull String placementId, @Header("x3m-adtype") @NotNull String adType, @NotNull Continuation<? super Response<WaterfallResponse>> continuation);

    @POST("xmediator/waterfall")
    @Headers("X-Api-Version: 3")
    Object requestWaterfall(@Body @NotNull WaterfallRequest2 waterfallRequest2, @Header("x3m-placement-id") @NotNull String placementId, @Header("x3m-adtype") @NotNull String adType, @NotNull Continuation<? super Response<WaterfallResponse>> continuation);
}
