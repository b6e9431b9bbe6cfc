/*
 * Retrofit interface with one GET call whose full address is passed in at call time through Url.
 * The Continuation parameter is how a Kotlin suspend function looks from Java.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface UrlFetchService {

    @GET
    @Nullable
    Object fetchUrl(@Url @NotNull String url, @NotNull Continuation<? super Response<RemoteResponse>> continuation);
}
