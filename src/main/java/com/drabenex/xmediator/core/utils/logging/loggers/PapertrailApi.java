/*
 * Declares a suspending HTTP POST whose full URL is supplied per call. It sends a prebuilt request
 * body, passes the given value as the Authorization header and returns the response without
 * parsing a body.
 */
package com.drabenex.xmediator.core.utils.logging.loggers;

import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import kotlin.coroutines.Continuation;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.Response;
import kotlin.Unit;
import retrofit2.http.Url;

public interface PapertrailApi {

    @POST
    @Nullable
    Object postLogs( @Url @NotNull String url,  @Header("Authorization") @NotNull String authorization,
            @Body @NotNull RequestBody body,  @NotNull Continuation<? super Response<Unit>> completion);

}
