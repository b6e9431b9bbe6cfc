/*
 * Retrofit service used to fetch the init configuration for the debugging suite.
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
    @Nullable
    Object find(@Body @NotNull DebuggingSuiteInitRequest debuggingSuiteInitRequest, @NotNull Continuation<? super InitResponseDto> continuation);
}
