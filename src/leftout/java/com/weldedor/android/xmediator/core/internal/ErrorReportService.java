/*
 * HTTP call contract that sends a session payload as the request body to the xmediator/error
 * endpoint and suspends until an ApiResponse wrapping an ErrorReportResponse arrives.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ApiResponse;
import unnamed.Body;
import unnamed.Continuation;
import unnamed.Endpoint;

public interface ErrorReportService {
    @Endpoint("xmediator/error")
    @Nullable
    Object reportError(@Body @NotNull SessionPayload sessionPayload, @NotNull Continuation<? super ApiResponse<ErrorReportResponse>> continuation);
}
