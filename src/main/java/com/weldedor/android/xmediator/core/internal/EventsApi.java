/*
 * Declares a suspending call to the xmediator/events endpoint that sends an EventsRequestDto with
 * the header X-Api-Version: 3 and resolves to a response wrapper around BatchResponseDto.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Headers;
import retrofit2.Response;

public interface EventsApi {
    @Headers({"X-Api-Version: 3"})
    @POST("xmediator/events")
    @Nullable
    Object postEvents(@Body @NotNull EventsRequestDto request, @NotNull Continuation<? super Response<BatchResponseDto>> continuation);
}
