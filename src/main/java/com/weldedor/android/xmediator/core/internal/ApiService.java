/*
 * Declares one fetch call that takes a URL string and a continuation, carries the header text
 * X-Api-Version: 3, and yields a Response of ResponseEnvelope.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;
import retrofit2.http.Url;
import retrofit2.http.Headers;
import retrofit2.http.GET;
import retrofit2.Response;

public interface ApiService {

    @GET
    @Headers("X-Api-Version: 3")
    @Nullable
    Object fetch(
        @Url @NotNull String url,
        @NotNull Continuation<? super Response<ResponseEnvelope>> continuation
    );
}
