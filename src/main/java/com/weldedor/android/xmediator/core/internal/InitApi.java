/*
 * Retrofit service that sends the init request to the mediation server and gets its configuration
 * for the SDK.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import kotlin.coroutines.Continuation;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface InitApi {
    /**
     * Posts the request as the JSON body, with the API version header. It suspends until the
     * InitResponseDto arrives.
     */
    @POST("xmediator/init")
    @Headers({"X-Api-Version: 3"})
    Object find(@Body @NotNull InitRequestPayload initRequestPayload, @NotNull Continuation<? super InitResponseDto> continuation);
}
