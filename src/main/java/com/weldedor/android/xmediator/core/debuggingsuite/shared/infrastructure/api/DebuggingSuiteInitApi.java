/*
 * Retrofit declaration of the debugging suite init endpoint. It sends the request as the body of a
 * POST with API version header 3, and suspends until a DebuggingSuiteInitResponseDTO is produced.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.api;

import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.dto.DebuggingSuiteInitResponseDTO;
import com.weldedor.android.xmediator.core.internal.InitRequestPayload;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface DebuggingSuiteInitApi {
    @POST("general-config/debugging-suite/init")
    @Headers({"X-Api-Version: 3"})
    Object find(@Body @NotNull InitRequestPayload debuggingSuiteInitRequest, @NotNull Continuation<? super DebuggingSuiteInitResponseDTO> continuation);
}
