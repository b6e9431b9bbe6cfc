/*
 * HTTP call contract that sends a session payload as the request body to the xmediator/error
 * endpoint and suspends until an Response wrapping an ErrorReportResponse arrives.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;
import retrofit2.http.Body;
import kotlin.coroutines.Continuation;
import retrofit2.http.POST;

public interface ErrorReportService {
    @POST("xmediator/error")
    @Nullable
    Object reportError(@Body @NotNull SessionPayload sessionPayload, @NotNull Continuation<? super Response<ErrorReportResponse>> continuation);
}
